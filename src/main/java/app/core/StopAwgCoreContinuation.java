/*
 * Stops the AWG core loop through AwgCoreManager's controller as a coroutine body. A failure to
 * stop is logged at warn and error level rather than rethrown. Whether or not the stop succeeds,
 * the manager's stop-requested flag, current config and traffic counters are reset afterwards.
 */
package app.core;

import android.util.Log;

import app.vpn.awg.AwgCoreManager;

import app.util.Logger;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class StopAwgCoreContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public StopAwgCoreContinuation(final int n, final Continuation t) {
        super(n, t);
    }

    @Override
    public final Object invoke(final Object o, final Object o1) {
        // invoke makes a fresh instance and runs the body at once. The body has no suspension
        // point, so the call always finishes synchronously with Unit.
        final StopAwgCoreContinuation continuation = (StopAwgCoreContinuation) create(o, (Continuation) o1);
        final Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(final Object o, final Continuation continuation) {
        return new StopAwgCoreContinuation(2, continuation);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        final Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(o);
        try {
            AwgCoreManager.INSTANCE.getAwgController().stopLoop();
        } catch (final Exception ex) {
            Logger.log(Log.WARN, ex);
            Log.e("com.ixrevan.android", "Failed to stop AWG core", ex);
        } finally {
            AwgCoreManager.INSTANCE.setStopRequested(false);
            AwgCoreManager.INSTANCE.setCurrentConfig(null);
            AwgCoreManager.INSTANCE.resetTrafficCounters();
        }
        return Unit.INSTANCE;
    }
}
