/*
 * Response callback that, on error, commits pending storage changes and posts a UI-thread task.
 * That task logs the error, shows a fixed message and dismisses the dialog. Success only checks
 * its argument, so it neither commits nor dismisses.
 */
package app.ui.main;

import androidx.appcompat.app.AlertDialog;
import client.StreamVaultClient;
import com.ixrevan.android.manager.bririro.callback.BririRoResponseCallback;
import kotlin.jvm.internal.Intrinsics;

public final class UpdateErrorCallback implements BririRoResponseCallback {
    public final AlertDialog dialog;
    public final ProfilesFragment fragment;
    public final StreamVaultClient storage;

    public UpdateErrorCallback(StreamVaultClient keyValueStore, ProfilesFragment profilesFragment, AlertDialog alertDialog) {
        this.storage = keyValueStore;
        this.fragment = profilesFragment;
        this.dialog = alertDialog;
    }

    @Override
    public final void onError(String error) {
        Intrinsics.checkNotNullParameter(error, "error");
        this.storage.commit();
        // Putting the string first selects the runnable's logging variant rather than the one that
        // shows the error text.
        this.fragment.requireActivity().runOnUiThread(new ShowErrorAndDismissRunnable(error, this.fragment, this.dialog));
    }

    @Override
    public final void onSuccess(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
    }
}
