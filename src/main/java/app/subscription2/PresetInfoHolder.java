package app.subscription2;

import android.widget.LinearLayout;

import androidx.palette.graphics.Palette;

import com.ixrevan.android.ui.activity.PresetInfoActivity;

/**
 * This holds the activity, the flag and the layout together so they can be passed to the
 * background task as a single object; when the palette is ready it colours the layout (dark
 * muted in night mode, light muted otherwise).
 */
public final class PresetInfoHolder implements Palette.PaletteAsyncListener {
    public final PresetInfoActivity activity;
    public final boolean flag;
    public final LinearLayout layout;

    public PresetInfoHolder(PresetInfoActivity presetInfoActivity, boolean flag, LinearLayout linearLayout) {
        this.activity = presetInfoActivity;
        this.flag = flag;
        this.layout = linearLayout;
    }

    @Override
    public final void onGenerated(Palette palette) {
        if (palette != null) {
            layout.setBackgroundColor(flag ? palette.getDarkMutedColor(0) : palette.getLightMutedColor(0));
        }
    }
}
