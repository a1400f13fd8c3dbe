/*
 * Runnable for the UI thread that reports an error and then dismisses the dialog. The two
 * constructors take the same arguments in different order, and that order alone picks the variant.
 * Fragment first gives 0, which shows the error text through the fragment; string first gives 1,
 * which logs the text and shows a fixed message.
 */
package app.ui.main;

import app.util.Logger;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import com.ixrevan.android.R;
public final class ShowErrorAndDismissRunnable implements Runnable {
    public final int variant;
    public final AlertDialog dialog;
    public final String error;
    public final ProfilesFragment fragment;

    public ShowErrorAndDismissRunnable(String str, ProfilesFragment profilesFragment, AlertDialog alertDialog) {
        this.variant = 1;
        this.error = str;
        this.fragment = profilesFragment;
        this.dialog = alertDialog;
    }

    public ShowErrorAndDismissRunnable(ProfilesFragment profilesFragment, String str, AlertDialog alertDialog) {
        this.variant = 0;
        this.fragment = profilesFragment;
        this.error = str;
        this.dialog = alertDialog;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                ProfilesFragment.showError(fragment, error, 14);
                this.dialog.dismiss();
                break;
            default:
                Log.d("com.ixrevan.android", error);
                // The user sees only the fixed string resource; the error text itself reaches only
                // the debug log.
                Logger.show(this.fragment.requireContext(), R.string.error_import_not_configured, 2);
                this.dialog.dismiss();
                break;
        }
    }
}
