package app.subscription2;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

/** Once a snackbar of [SnackbarManager] is gone, the next queued request is shown. */
public final class SnackbarCallback extends BaseTransientBottomBar.BaseCallback<Snackbar> {
    @Override
    public void onDismissed(Snackbar snackbar, int event) {
        SnackbarManager.showNextSnackbar();
    }
}
