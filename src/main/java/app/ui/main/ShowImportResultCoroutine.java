/*
 * Coroutine body that turns a subscription update result into a message shown through Logger.show,
 * prefixed with the subscription's quoted display name. invoke copies the instance through create
 * with the same fragment, request pair and result, then runs invokeSuspend, which completes
 * without suspending. The second element of the request pair must be a SubscriptionItem, or the
 * cast fails.
 */
package app.ui.main;

import app.util.Logger;
import android.util.Log;

import androidx.fragment.app.Fragment;
import app.subscription.SubscriptionItem;
import app.subscription2.SubscriptionUpdateResult;
import com.ixrevan.android.R;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
public final class ShowImportResultCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Pair request;
    public final SubscriptionUpdateResult result;
    public final ProfilesFragment fragment;

    public ShowImportResultCoroutine(ProfilesFragment fragment, Pair request, SubscriptionUpdateResult result, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
        this.request = request;
        this.result = result;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ShowImportResultCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        Pair pair = this.request;
        SubscriptionUpdateResult subscriptionUpdateResult = this.result;
        return new ShowImportResultCoroutine(fragment, pair, subscriptionUpdateResult, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when the resumed value carries a failure, so no message is shown in that case.
        kotlin.ResultKt.throwOnFailure(obj);
        Fragment baseFragment = this.fragment;
        baseFragment.getClass();
        String subName = ((SubscriptionItem) this.request.getSecond()).getDisplayName();

        // Checks run in a fixed order: blocked wins over success, and the message is examined only
        // when both flags are false, so it must be non-null then. Example: for a subscription
        // named Work with success set, the text is "Work" - followed by the success string, shown
        // with 1. Every failure branch passes 2.
        if (result.blocked) {
            Logger.show(baseFragment.requireContext(), new StringBuilder("\"").append(subName).append("\" - ").append(baseFragment.getString(R.string.error_import_blocked)).toString(), 2, 0);

        } else if (result.success) {
            Logger.show(baseFragment.requireContext(), new StringBuilder("\"").append(subName).append("\" - ").append(baseFragment.getString(R.string.toast_update_success)).toString(), 1, 0);

        } else if (result.message.equals("Failed to get content")) {
            Logger.show(baseFragment.requireContext(), new StringBuilder("\"").append(subName).append("\" - ").append(baseFragment.getString(R.string.error_no_internet)).toString(), 2, 0);

        } else if (result.message.equals("Configuration import failed")) {
            Log.w("com.ixrevan.android", result.message);
            Logger.show(baseFragment.requireContext(), "\"" + subName + "\" - " + baseFragment.getString(R.string.error_failed_import_conf), 2, 0);

        } else {
            // Only this catch-all branch appends the raw message after a colon, so unrecognised
            // failures still show their text to the user.
            Logger.show(baseFragment.requireContext(), new StringBuilder("\"").append(subName).append("\" - ").append(baseFragment.getString(R.string.error_import_not_configured)).append(": ").append(result.message).toString(), 2, 0);

        }
        return Unit.INSTANCE;
    }
}
