package app.databinding;

import android.view.View;

/** One of the four item rows of the subscription editor (layout activity_sub_edit). */
public final class ItemBinding {
    public final View root;

    public ItemBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
