/*
 * Coroutine body that passes its PresetEditActivity, a fixed id and 6 to Logger.show and then
 * calls finish on that activity. It has no suspension points, so each run completes in a single
 * invokeSuspend call. invoke builds a fresh copy through create and runs it with Unit.
 */
package app.galsavo;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import com.ixrevan.android.ui.activity.PresetEditActivity;

import app.util.Logger;

public final class PresetEditFinishCoroutine2 extends SuspendLambda implements Function2<Object, Object, Object> {

    public final PresetEditActivity activity;

    public PresetEditFinishCoroutine2(PresetEditActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invoke works on a new instance bound to the given continuation, so the same lambda
        // object can be started more than once.
        PresetEditFinishCoroutine2 create = (PresetEditFinishCoroutine2) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PresetEditFinishCoroutine2(this.activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // throwOnFailure rethrows if the value is a failed Kotlin Result. The Unit that invoke
        // passes goes through, so Logger.show and finish are reached.
        ResultKt.throwOnFailure(obj);
        Logger.show(activity, 2131952182, 6);
        activity.finish();
        return Unit.INSTANCE;
    }
}
