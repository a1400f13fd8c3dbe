/*
 * Click listener on a PresetInfoActivity whose kind picks one of two actions. Kind 0 calls
 * DialogHelper.showMenuDialog with a fixed id and an ActivityRunnable of code 5. Any other kind
 * makes the action button unclickable and calls refreshPreset(false).
 */
package app.galsavo;

import android.view.View;

import com.ixrevan.android.ui.activity.PresetInfoActivity;

import app.dispatch.ActivityRunnable;
import app.subscription2.DialogHelper;

public final class PresetInfoClickListener implements View.OnClickListener {
    public final int kind;
    public final PresetInfoActivity activity;

    public PresetInfoClickListener(PresetInfoActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = kind;
        switch (i) {
            case 0: {
                int i2 = PresetInfoActivity.defaultIndex;
                DialogHelper.showMenuDialog(activity, 2131689480, new ActivityRunnable(activity, 5));
                break;
            }
            default: {
                int i3 = PresetInfoActivity.defaultIndex;
                // Clickability is turned off before refreshPreset starts, so further taps on the
                // button stop reaching its listener.
                activity.getBinding().actionButton.setClickable(false);
                activity.refreshPreset(false);
                break;
            }
        }
    }
}
