package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrevan.android.R;

/** The views of the preset settings screen (layout activity_preset_settings). */
public final class ActivityPresetSettingsBinding {
    public final View root;
    public final PresetAppBarBinding appBar;
    public final View sniffingWarning, presetActionButton, routingActionButton, helpButton;
    public final RecyclerView presetList, routingList;
    public final SwitchCompat presetEnabledSwitch;
    public final LinearLayout presetHeader, routingHeader;
    public final EmptyGroup emptyGroup;

    /** The empty state block. */
    public static final class EmptyGroup {
        public final LinearLayout emptyLayout;

        EmptyGroup(LinearLayout emptyLayout) {
            this.emptyLayout = emptyLayout;
        }
    }

    private ActivityPresetSettingsBinding(View root) {
        this.root = root;
        appBar = new PresetAppBarBinding(root.findViewById(R.id.appBar));
        sniffingWarning = root.findViewById(R.id.sniffingWarning);
        presetActionButton = root.findViewById(R.id.presetActionButton);
        routingActionButton = root.findViewById(R.id.routingActionButton);
        helpButton = root.findViewById(R.id.helpButton);
        presetList = root.findViewById(R.id.presetList);
        routingList = root.findViewById(R.id.routingList);
        presetEnabledSwitch = root.findViewById(R.id.routingToggle);
        presetHeader = root.findViewById(R.id.presetHeader);
        routingHeader = root.findViewById(R.id.routingHeader);
        emptyGroup = new EmptyGroup((LinearLayout) root.findViewById(R.id.emptyLayout));
    }

    public static ActivityPresetSettingsBinding inflate(LayoutInflater inflater) {
        return new ActivityPresetSettingsBinding(inflater.inflate(R.layout.activity_preset_settings, null, false));
    }

    public View getRoot() {
        return root;
    }
}
