/*
 * Coroutine body that writes the edited subscription under the activity's sub id with
 * AppSettings.saveSubscription, then launches SubEditFinishCoroutine2. The scope passed to create
 * is kept in value and used for that launch, so the finish coroutine runs as a child of the same
 * scope.
 */
package app.galsavo;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import com.ixrevan.android.ui.activity.SubEditActivity;

import app.settings.AppSettings;

public final class SubEditSaveCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object value;
    public final SubEditActivity activity;

    public SubEditSaveCoroutine(SubEditActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SubEditSaveCoroutine create = (SubEditSaveCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Stores the scope argument on the new instance. invoke passes its scope here, so the body
        // later launches into it.
        SubEditSaveCoroutine subEditSaveCoroutine = new SubEditSaveCoroutine(activity, continuation);
        subEditSaveCoroutine.value = obj;
        return subEditSaveCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineScope coroutineScope = (CoroutineScope) value;
        ResultKt.throwOnFailure(obj);
        // Both the id and the edited data are read from the activity when the body runs. If the
        // save throws, the launch below is skipped.
        AppSettings.saveSubscription(activity.getSubId(), activity.getEditedSub());
        // finishes the activity on the main dispatcher
        kotlinx.coroutines.BuildersKt.launch(coroutineScope, kotlinx.coroutines.Dispatchers.getMain(), kotlinx.coroutines.CoroutineStart.DEFAULT, new SubEditFinishCoroutine2(activity, null));
        return Unit.INSTANCE;
    }
}
