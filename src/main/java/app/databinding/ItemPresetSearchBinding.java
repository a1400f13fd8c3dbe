package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A row of the preset search results (layout item_preset_search): icon, badge, name, description. */
public final class ItemPresetSearchBinding {
    public final LinearLayout root;
    public final ImageView mainView, imageView;
    public final TextView titleView, subtitleView;

    public ItemPresetSearchBinding(LinearLayout root, ImageView mainView, ImageView imageView, TextView titleView, TextView subtitleView) {
        this.root = root;
        this.mainView = mainView;
        this.imageView = imageView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    public View getRoot() {
        return root;
    }
}
