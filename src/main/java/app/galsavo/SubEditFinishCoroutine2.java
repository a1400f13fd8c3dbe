/*
 * Coroutine body that calls finish on its SubEditActivity and returns Unit. SubEditSaveCoroutine
 * launches it after saving a subscription.
 */
package app.galsavo;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import com.ixrevan.android.ui.activity.SubEditActivity;

public final class SubEditFinishCoroutine2 extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SubEditActivity activity;

    public SubEditFinishCoroutine2(SubEditActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A new instance is made for each invoke and tied to the continuation passed in. The scope
        // argument is cast but not kept.
        SubEditFinishCoroutine2 create = (SubEditFinishCoroutine2) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SubEditFinishCoroutine2(activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Any failure carried in obj is rethrown here, before finish, so the activity stays open
        // in that case.
        ResultKt.throwOnFailure(obj);
        activity.finish();
        return Unit.INSTANCE;
    }
}
