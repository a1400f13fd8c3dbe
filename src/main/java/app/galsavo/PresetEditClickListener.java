/*
 * Routes a click to one of three preset-editor actions, picked by the mode given at construction,
 * so one listener class serves several buttons.
 */
package app.galsavo;

import android.view.View;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.ixrevan.android.ui.activity.PresetEditActivity;

import app.dialog.DialogUtils;

public final class PresetEditClickListener implements View.OnClickListener {
    public final int mode;
    public final PresetEditActivity activity;

    public PresetEditClickListener(PresetEditActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 opens a rule-type picker, mode 1 saves the preset, and any other mode deletes it.
        switch (this.mode) {
            case 0:
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.activity);
                CharSequence[] ruleTypes = new String[]{"Geosite", "Geoip"};
                // The item index handed to RuleTypeChoiceListener follows this array order: 0 for
                // Geosite, 1 for Geoip.
                builder.setItems(ruleTypes, new RuleTypeChoiceListener(this.activity, 0));
                DialogUtils.show(builder.create());
                return;
            case 1:
                this.activity.savePreset();
                return;
            default:
                this.activity.deletePreset();
                return;
        }
    }
}
