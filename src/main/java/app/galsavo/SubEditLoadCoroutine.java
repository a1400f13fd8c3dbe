/*
 * Coroutine body that saves the activity's edited subscription through AppSettings.save and then
 * starts SubEditCloseCoroutine. The scope given to create is kept in value, so invokeSuspend can
 * start the follow-up coroutine in that same scope.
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

public final class SubEditLoadCoroutine extends SuspendLambda implements Function2 {
    /**
     * Set only by create. invokeSuspend casts it to CoroutineScope, so it must be filled before
     * the body runs.
     */
    public Object value;
    public final SubEditActivity c;

    public SubEditLoadCoroutine(SubEditActivity c, Continuation continuation) {
        super(2, continuation);
        this.c = c;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SubEditLoadCoroutine create = (SubEditLoadCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SubEditLoadCoroutine subEditLoadCoroutine = new SubEditLoadCoroutine(c, continuation);
        subEditLoadCoroutine.value = obj;
        return subEditLoadCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineScope coroutineScope = (CoroutineScope) value;
        ResultKt.throwOnFailure(obj);
        // The close coroutine is started only after AppSettings.save returns, and not at all if it
        // throws.
        AppSettings.save(c.getEditedSub());
        // closes the activity on the main dispatcher
        Y5.x_2.n(coroutineScope, d6.n_2.a, null, new SubEditCloseCoroutine(c, null), 2);
        return Unit.INSTANCE;
    }
}
