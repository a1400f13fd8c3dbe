package app.core;

import android.util.Log;

import lanledor.AwgController;

import app.util.Logger;

import q2.w_2;

public final class StopAwgCoreContinuation extends y4.i_2 implements F4.c_2 {
    public StopAwgCoreContinuation(final int n, final w4.c_2 t) {
        super(n, t);
    }

    @Override
    public final Object i(final Object o, final Object o1) {
        final StopAwgCoreContinuation continuation = (StopAwgCoreContinuation) n(o, (w4.c_2) o1);
        final s4.m_2 unit = s4.m_2.a;
        continuation.q(unit);
        return unit;
    }

    @Override
    public final w4.c_2 n(final Object o, final w4.c_2 continuation) {
        return new StopAwgCoreContinuation(2, continuation);
    }

    @Override
    public final Object q(final Object o) {
        final x4.a_2 suspended = x4.a_2.COROUTINE_SUSPENDED;
        w_2.b(o);
        try {
            AwgSession.controller.stopLoop();
        } catch (final Exception ex) {
            Logger.log(5, ex);
            Log.e("com.ixrevan.android", "Failed to stop AWG core", ex);
        } finally {
            final AwgController controller = AwgSession.controller;
            AwgSession.stopping = false;
            AwgSession.profile = null;
            final AwgController controller2 = AwgSession.controller;
            AwgSession.resetTraffic();
        }
        return s4.m_2.a;
    }
}
