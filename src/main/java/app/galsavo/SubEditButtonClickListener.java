package app.galsavo;

import android.view.View;

import com.ixrevan.android.ui.activity.SubEditActivity;

/**
 * Mode 0 asks to confirm deletion, 1 opens the share dialog, any other value saves the
 * subscription.
 */
public final class SubEditButtonClickListener implements View.OnClickListener {
    public final int mode;
    public final SubEditActivity activity;

    public SubEditButtonClickListener(SubEditActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.activity.confirmDelete();
                return;
            case 1:
                this.activity.showShareDialog();
                return;
            default:
                this.activity.saveSubscription();
                return;
        }
    }
}
