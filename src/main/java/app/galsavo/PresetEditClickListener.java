package app.galsavo;

import android.view.View;

import com.ixrevan.android.ui.activity.PresetEditActivity;

public final class PresetEditClickListener implements View.OnClickListener {
    public final int mode;
    public final PresetEditActivity activity;

    public PresetEditClickListener(PresetEditActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 opens a Geosite/Geoip chooser, 1 saves the preset, any other value deletes it.
        switch (this.mode) {
            case 0:
                C2.f_2 builder = new C2.f_2(this.activity);
                // The order of these labels sets the index the choice listener receives, so
                // reordering changes which rule type is picked.
                CharSequence[] ruleTypes = new String[]{"Geosite", "Geoip"};
                builder.d(ruleTypes, new RuleTypeChoiceListener(this.activity, 0));
                d.v_2.q(builder.a());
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
