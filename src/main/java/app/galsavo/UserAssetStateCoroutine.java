package app.galsavo;

import com.ixrevan.android.ui.activity.UserAssetActivity;

import model.UserAsset;

/**
 * Coroutine body for an asset. If the call with true fails, it retries once with false, then pairs
 * the input with the final outcome.
 */
public final class UserAssetStateCoroutine extends y4.i_2 implements F4.c_2 {
    public final UserAssetActivity activity;
    public final s4.g_2 assetState;

    public UserAssetStateCoroutine(UserAssetActivity activity, s4.g_2 resultPair, w4.c_2 continuation) {
        super(2, continuation);
        this.activity = activity;
        this.assetState = resultPair;
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        return ((UserAssetStateCoroutine) n((Y5.v_2) obj, (w4.c_2) obj2))
                .q(s4.m_2.a);
    }

    @Override
    public final w4.c_2 n(Object obj, w4.c_2 continuation) {
        return new UserAssetStateCoroutine(activity, assetState, continuation);
    }

    @Override
    public final Object q(Object obj) {
        x4.a_2 coroutineSingletons = x4.a_2.COROUTINE_SUSPENDED;
        q2.w_2.b(obj);
        s4.g_2 resultPair = assetState;
        Object asset = resultPair.P;
        boolean success = UserAssetActivity.invoke(activity, (UserAsset) asset, true);
        if (!success) {
            success = UserAssetActivity.invoke(activity, (UserAsset) resultPair.P, false);
        }
        // The result pairs the whole input pair with the success flag, not the asset alone.
        return new s4.g_2(resultPair, Boolean.valueOf(success));
    }
}
