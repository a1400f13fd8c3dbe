/*
 * Coroutine body that takes the server name from a captured subscription response and hands it to
 * the profiles fragment. The coroutine machinery calls invoke with a scope and a continuation.
 * invoke builds a fresh instance through create, carrying over the same fragment and response,
 * then runs invokeSuspend once. invokeSuspend finishes without suspending and returns Unit.
 */
package app.ui.main;

import com.ixrevan.android.model.SubscriptionResponse;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ApplyServerNameCoroutine extends SuspendLambda implements Function2 {
    public final SubscriptionResponse source;
    public final ProfilesFragment fragment;

    public ApplyServerNameCoroutine(ProfilesFragment fragment, SubscriptionResponse source, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
        this.source = source;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invocation gets a new instance, so this object works as a template and only the
        // continuation differs between copies.
        ApplyServerNameCoroutine coroutine = (ApplyServerNameCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ApplyServerNameCoroutine(this.fragment, this.source, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        q2.w_2.b(obj);

        String serverName = source.getServerName();
        this.fragment.applyServerName(serverName);
        return Unit.INSTANCE;
    }
}
