/*
 * Shows one of two resources on ScScannerActivity through Logger.show, chosen by
 * totalValidConfigs. It runs as a coroutine step that never suspends.
 */
package app.galsavo;

import com.ixrevan.android.ui.activity.ScScannerActivity;

import app.util.Logger;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;

public final class ScannerToastTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ScScannerActivity activity;
    public final int totalValidConfigs;

    public ScannerToastTask(int i, ScScannerActivity scScannerActivity, Continuation continuation) {
        super(2, continuation);
        this.totalValidConfigs = i;
        this.activity = scScannerActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in as the resume value is rethrown before anything is shown.
        ResultKt.throwOnFailure(obj);
        // Any count above zero uses the first resource, and zero or a negative count uses the
        // second. Example: 3 picks the first and 0 the second.
        if (totalValidConfigs > 0) {
            Logger.show(activity, 2131952182, 6);
        } else {
            Logger.show(activity, 2131952162, 6);
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies the count and the activity into a new task for each run.
        return new ScannerToastTask(totalValidConfigs, activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ScannerToastTask task = (ScannerToastTask) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The step finishes without suspending, so invoke returns Unit directly.
        task.invokeSuspend(unit);
        return unit;
    }
}
