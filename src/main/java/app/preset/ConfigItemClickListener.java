/*
 * Handles a click on a profile row in one of two ways, chosen by the id given at construction. Id
 * 0 opens an editor for the clicked config. Any other id selects that config through the adapter's
 * fragment. The guid, the config and the owning adapter are captured when the listener is made, so
 * a listener reflects the row it was bound with.
 */
package app.preset;

import android.content.Intent;
import android.view.View;

import com.ixrevan.android.model.ProfileConfig;
import com.ixrevan.android.ui.activity.ConfigEditActivity;
import com.ixrevan.android.ui.activity.CustomConfigEditActivity;
import com.ixrevan.android.ui.activity.MainActivity;

import java.io.Serializable;

import com.ixrevan.android.model.EConfigType;
import kotlin.jvm.internal.Intrinsics;

public final class ConfigItemClickListener implements View.OnClickListener {
    public final String guid;

    public final ProfileListAdapter owner;

    public final ProfileConfig config;

    public final int id;

    public ConfigItemClickListener(String str, ProfileListAdapter profileListAdapter, ProfileConfig profileConfig, int i) {
        this.id = i;
        this.guid = str;
        this.owner = profileListAdapter;
        this.config = profileConfig;
    }

    @Override
    public final void onClick(View it) {
        switch (this.id) {
            case 0:
                Intent putExtra = new Intent().putExtra("guid", this.guid);
                ProfileListAdapter profileListAdapter = this.owner;
                MainActivity mainActivity = profileListAdapter.activity;
                // The editor gets the guid, the view model's current running value and the config
                // type's value as extras.
                Intent putExtra2 = putExtra.putExtra("isRunning", (Serializable) mainActivity.getViewModel().isRunning().getValue()).putExtra("configType", this.config.getConfigType().getValue());
                Intrinsics.checkNotNullExpressionValue(putExtra2, "putExtra(...)");
                // CUSTOM and JSON configs go to CustomConfigEditActivity; every other type goes to
                // ConfigEditActivity.
                if (this.config.getConfigType() != EConfigType.CUSTOM && this.config.getConfigType() != EConfigType.JSON) {
                    mainActivity.startActivity(putExtra2.setClass(mainActivity, ConfigEditActivity.class));
                    return;
                }
                mainActivity.startActivity(putExtra2.setClass(mainActivity, CustomConfigEditActivity.class));
                return;
            default:
                String selectedGuid = this.owner.selectedKey;
                String clickedGuid = this.guid;
                // Intrinsics.areEqual is null-safe, so clicking the row that is already selected,
                // including when both guids are null, does nothing.
                if (!Intrinsics.areEqual(clickedGuid, selectedGuid)) {
                    this.owner.fragment.selectConfig(clickedGuid, this.config);
                }
                return;
        }
    }
}
