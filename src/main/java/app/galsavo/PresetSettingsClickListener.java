/*
 * Handles clicks on PresetSettingsActivity, chosen by clickType. 0 flips the stored preset-enabled
 * flag and shows it on the switch, 1 opens PresetSearchActivity, and any other value shows a menu
 * dialog.
 */
package app.galsavo;

import android.content.Intent;
import android.view.View;

import com.tencent.mmkv.MMKV;
import com.ixrevan.android.ui.activity.PresetSearchActivity;
import com.ixrevan.android.ui.activity.PresetSettingsActivity;

import app.settings.AppSettings;
import app.dispatch.ActivityRunnable;
import app.subscription2.DialogHelper;

public final class PresetSettingsClickListener implements View.OnClickListener {
   public final PresetSettingsActivity activity;
   /**
    * Any value other than 0 or 1 takes the default branch.
    */
   public final int clickType;

   public PresetSettingsClickListener(PresetSettingsActivity activity, int clickType) {
      this.clickType = clickType;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      switch(this.clickType) {
      case 0:
         int defaultIndex = PresetSettingsActivity.defaultIndex;
         // With no stored value the flag reads false, so the first click stores true. The switch
         // is set from the value just written, not read back from storage.
         boolean enabled = AppSettings.settingsStorage().getBoolean("pref_routing_preset_enabled", false);
         MMKV storage = AppSettings.settingsStorage();
         boolean newEnabled = !enabled;
         storage.encode("pref_routing_preset_enabled", newEnabled);
         this.activity.getBinding().presetEnabledSwitch.setChecked(newEnabled);
         return;
      case 1:
         defaultIndex = PresetSettingsActivity.defaultIndex;
         this.activity.startActivity(new Intent(this.activity, PresetSearchActivity.class));
         return;
      default:
         defaultIndex = PresetSettingsActivity.defaultIndex;
         DialogHelper.showMenuDialog(this.activity, 2131689473, new ActivityRunnable(this.activity, 6));
      }
   }
}
