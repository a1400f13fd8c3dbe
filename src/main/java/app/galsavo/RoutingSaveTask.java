package app.galsavo;

import com.ixrevan.android.ui.activity.RoutingSettingsActivity;

import app.util.Logger;
import async.CoroutineScope;
import continuations.Continuation;
import core.Unit;
import coroutines.SuspendLambda;
import functions.CoroutineAction;
import intrinsics.CoroutineSingletons;
import shared.Result;

/**
 * Coroutine body that saves the routing settings of the given activity and then shows a toast. It
 * never suspends.
 */
public final class RoutingSaveTask extends SuspendLambda implements CoroutineAction {
    public final RoutingSettingsActivity this$0;

    public RoutingSaveTask(RoutingSettingsActivity routingSettingsActivity, Continuation continuation) {
        super(2, continuation);
        this.this$0 = routingSettingsActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in from the previous step is rethrown before any work is done.
        Result.throwOnFailure(obj);
        RoutingSettingsActivity routingSettingsActivity = this.this$0;
        routingSettingsActivity.saveRouting();
        Logger.show(routingSettingsActivity, 2131952182, 6);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        RoutingSettingsActivity routingSettingsActivity = this.this$0;
        return new RoutingSaveTask(routingSettingsActivity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A fresh task is built on each call, so the same lambda can be started more than once.
        RoutingSaveTask task = (RoutingSaveTask) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }
}
