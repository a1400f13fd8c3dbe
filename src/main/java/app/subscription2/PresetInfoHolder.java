package app.subscription2;

import android.widget.LinearLayout;

import com.ixrevan.android.ui.activity.PresetInfoActivity;

/**
 * This holds the activity, the flag and the layout together so they can be passed to the
 * background task as a single object.
 */
public final class PresetInfoHolder {
    public final PresetInfoActivity activity;
    public final boolean flag;
    public final LinearLayout layout;

    public PresetInfoHolder(PresetInfoActivity presetInfoActivity, boolean flag, LinearLayout linearLayout) {
        this.activity = presetInfoActivity;
        this.flag = flag;
        this.layout = linearLayout;
    }
}
