/*
 * Runs a coroutine body that never suspends: it takes the UserAsset from the second element of the
 * given pair, calls UserAssetActivity.invoke with true, and if that returns false calls it again
 * with false. It returns a new pair holding the original pair and the final result.
 */
package app.galsavo;

import com.ixrevan.android.ui.activity.UserAssetActivity;

import model.UserAsset;

public final class UserAssetStateCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final UserAssetActivity activity;
    public final kotlin.Pair assetState;

    public UserAssetStateCoroutine(UserAssetActivity activity, kotlin.Pair resultPair, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.assetState = resultPair;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a fresh instance through create and runs it with Unit as the resumed
        // value, so the captured activity and pair are reused across calls.
        return ((UserAssetStateCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2))
                .invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new UserAssetStateCoroutine(activity, assetState, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // throwOnFailure rethrows a failed resume value before any work is done.
        kotlin.ResultKt.throwOnFailure(obj);
        kotlin.Pair resultPair = assetState;
        Object asset = resultPair.getSecond();
        boolean success = UserAssetActivity.invoke(activity, (UserAsset) asset, true);
        if (!success) {
            success = UserAssetActivity.invoke(activity, (UserAsset) resultPair.getSecond(), false);
        }
        return new kotlin.Pair(resultPair, Boolean.valueOf(success));
    }
}
