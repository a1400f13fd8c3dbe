package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

/** A row of the preset settings lists (layout item_preset_settings). */
public final class ItemPresetSettingsBinding {
    public final LinearLayout root;
    public final ImageView imagePresetLogo, imagePresetTfo, presetAdd;
    public final TextView presetName;
    public final CardView presetPicture;

    public ItemPresetSettingsBinding(LinearLayout root, ImageView imagePresetLogo, ImageView imagePresetTfo, ImageView presetAdd, TextView presetName, CardView presetPicture) {
        this.root = root;
        this.imagePresetLogo = imagePresetLogo;
        this.imagePresetTfo = imagePresetTfo;
        this.presetAdd = presetAdd;
        this.presetName = presetName;
        this.presetPicture = presetPicture;
    }

    public View getRoot() {
        return root;
    }
}
