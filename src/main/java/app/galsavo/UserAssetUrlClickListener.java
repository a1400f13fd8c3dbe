/*
 * Click listener that forwards a click on the asset URL screen to the activity. Kind 0 calls
 * onPrimaryActionClick and any other kind calls onSecondaryActionClick. The clicked view is
 * ignored.
 */
package app.galsavo;

import android.view.View;

import com.ixrevan.android.ui.activity.UserAssetUrlActivity;

public final class UserAssetUrlClickListener implements View.OnClickListener {
    public final int kind;
    public final UserAssetUrlActivity activity;

    public UserAssetUrlClickListener(UserAssetUrlActivity userAssetUrlActivity, int kind) {
        this.kind = kind;
        this.activity = userAssetUrlActivity;
    }

    @Override
    public final void onClick(View view) {
        int which = this.kind;
        UserAssetUrlActivity userAssetUrlActivity = this.activity;
        switch (which) {
            case 0 -> {
                int state = UserAssetUrlActivity.DEFAULT_STATE;
                userAssetUrlActivity.onPrimaryActionClick();
            }
            // Any kind other than 0, not only 1, runs the secondary action.
            default -> {
                int state = UserAssetUrlActivity.DEFAULT_STATE;
                userAssetUrlActivity.onSecondaryActionClick();
            }
        }
    }
}
