package app.galsavo;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import com.ixrevan.android.ui.activity.SubEditActivity;

import app.settings.AppSettings;

/** Removes the edited subscription and its profiles (its delete, confirmed), then closes the screen on the main thread. */
public final class SubEditIoCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object value;
    public final SubEditActivity activity;

    public SubEditIoCoroutine(SubEditActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SubEditIoCoroutine create = (SubEditIoCoroutine) create(obj, (Continuation) obj2);
        create.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SubEditIoCoroutine coroutine = new SubEditIoCoroutine(activity, continuation);
        coroutine.value = obj;
        return coroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        AppSettings.removeSubscription(activity.getSubId());
        BuildersKt.launch((CoroutineScope) value, Dispatchers.getMain(), CoroutineStart.DEFAULT, new SubEditFinishCoroutine2(activity, null));
        return Unit.INSTANCE;
    }
}
