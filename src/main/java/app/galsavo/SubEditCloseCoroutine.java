/*
 * Coroutine body whose only work is to call finish on the held SubEditActivity. invoke creates a
 * fresh instance through create and runs it at once with Unit.
 */
package app.galsavo;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import com.ixrevan.android.ui.activity.SubEditActivity;

public final class SubEditCloseCoroutine extends SuspendLambda implements Function2 {
    public final SubEditActivity c;

    public SubEditCloseCoroutine(SubEditActivity c, Continuation continuation) {
        super(2, continuation);
        this.c = c;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SubEditCloseCoroutine create = (SubEditCloseCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SubEditCloseCoroutine(c, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // throwOnFailure rethrows if the value passed in is a failed Kotlin Result. The Unit from
        // invoke goes through, so finish is then reached.
        ResultKt.throwOnFailure(obj);
        c.finish();
        return Unit.INSTANCE;
    }
}
