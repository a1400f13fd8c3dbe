/*
 * Coroutine body that hides LogcatActivity's progress layout and then shows a message through
 * Logger.show. create() binds a new instance to the same activity, and invoke() creates one and
 * runs it at once, since the body never suspends.
 */
package app.galsavo;

import android.view.View;

import com.ixrevan.android.ui.activity.LogcatActivity;

import app.util.Logger;

public final class LogcatHideProgressCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final LogcatActivity activity;

    public LogcatHideProgressCoroutine(LogcatActivity logcatActivity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = logcatActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LogcatHideProgressCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new LogcatHideProgressCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // The progress layout is hidden before the message appears, so it does not stay visible on
        // this path. This matches the last view step of LogcatDisplayCoroutine.
        activity.getBinding().progressLayout.root.setVisibility(View.GONE);
        Logger.show(activity, 2131952162, 6);
        return kotlin.Unit.INSTANCE;
    }
}
