/*
 * Update listener that, when notified, deletes the entry stored under its own key and commits that
 * deletion. Then, on the UI thread, it shows the notified value as an error and closes the given
 * dialog. The removal result goes to a callback that only checks its arguments.
 */
package app.ui.main;

import androidx.appcompat.app.AlertDialog;
import app.bririro.VaultAction;
import app.bririro.VaultRequest;
import client.StreamVaultClient;
import com.ixrevan.android.manager.bririro.listener.BririRoUpdateListener;
import kotlin.jvm.internal.Intrinsics;

public final class ConfigUpdateListener implements BririRoUpdateListener {
    public final String key;
    public final StreamVaultClient storage;
    public final AlertDialog dialog;
    public final ProfilesFragment fragment;

    public ConfigUpdateListener(StreamVaultClient keyValueStore, String str, ProfilesFragment profilesFragment, AlertDialog alertDialog) {
        this.storage = keyValueStore;
        this.key = str;
        this.fragment = profilesFragment;
        this.dialog = alertDialog;
    }

    @Override
    public final void onUpdate(String key, String newValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(newValue, "newValue");

        // Removal uses the key captured at construction, not the key argument, which is only
        // null-checked. The commit follows so the deletion is persisted before the UI reacts.
        this.storage.execute(new VaultRequest(VaultAction.REMOVE, this.key, null), new LogUpdateCallback());
        this.storage.commit();

        // The error display and dismissal run through runOnUiThread; requireActivity throws if the
        // fragment has no activity at that moment.
        this.fragment.requireActivity().runOnUiThread(new ShowErrorAndDismissRunnable(this.fragment, newValue, this.dialog));
    }
}
