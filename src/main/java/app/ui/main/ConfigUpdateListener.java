package app.ui.main;

import androidx.appcompat.app.AlertDialog;
import app.store.KeyValueStore;
import app.store.model.StoreAction;
import app.store.model.StoreOperation;
import com.ixrevan.android.manager.bririro.listener.BririRoUpdateListener;
import kotlin.jvm.internal.Intrinsics;

/**
 * When a watched value changes, removes the stored key, commits, then shows the new value as an
 * error on the UI thread.
 */
public final class ConfigUpdateListener implements BririRoUpdateListener {
    public final String $key;
    public final KeyValueStore $storage;
    public final AlertDialog $dialog;
    public final ProfilesFragment this$0;

    public ConfigUpdateListener(KeyValueStore keyValueStore, String str, ProfilesFragment profilesFragment, AlertDialog alertDialog) {
        this.$storage = keyValueStore;
        this.$key = str;
        this.this$0 = profilesFragment;
        this.$dialog = alertDialog;
    }

    @Override
    public final void onUpdate(String key, String newValue) {
        Intrinsics.checkNotNullParameter("key", key);
        Intrinsics.checkNotNullParameter("newValue", newValue);

        this.$storage.execute(new StoreOperation(StoreAction.REMOVE, this.$key, null, 4, null), new LogUpdateCallback());
        // Commit follows the remove so the removal is persisted before the dialog is closed.
        this.$storage.commit();

        // Callbacks may arrive off the main thread, so dialog and UI work is posted to it.
        this.this$0.requireActivity().runOnUiThread(new ShowErrorAndDismissRunnable(this.this$0, newValue, this.$dialog));
    }
}
