package app.galsavo;

import android.widget.LinearLayout;

import com.ixrevan.android.ui.activity.LogcatActivity;

import app.util.Logger;

/**
 * Coroutine that only hides the progress layout and calls Logger.i with a string resource. Unlike
 * LogcatDisplayCoroutine, it never sets log text or scrolls.
 */
public final class LogcatHideProgressCoroutine extends y4.SuspendLambda implements F4.Function2 {
    public final LogcatActivity activity;

    public LogcatHideProgressCoroutine(LogcatActivity logcatActivity, w4.Continuation continuation) {
        super(2, continuation);
        this.activity = logcatActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invoke builds a fresh instance through create and runs that one, not this object.
        return ((LogcatHideProgressCoroutine) create((Y5.CoroutineScope) obj, (w4.Continuation) obj2)).invokeSuspend(s4.Unit.a);
    }

    @Override
    public final w4.Continuation create(Object obj, w4.Continuation continuation) {
        return new LogcatHideProgressCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        x4.CoroutineSingletons coroutineSingletons = x4.CoroutineSingletons.COROUTINE_SUSPENDED;
        q2.w_2.b(obj);
        int state = LogcatActivity.DEFAULT_STATE;
        LogcatActivity logcatActivity = this.activity;
        ((LinearLayout) logcatActivity.getBinding().progressLayout.root).setVisibility(8);
        Logger.show(logcatActivity, 2131952162, 6);
        return s4.Unit.a;
    }
}
