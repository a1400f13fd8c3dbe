package app.ui;

import android.widget.LinearLayout;

/** The add row of the subscription editor's list (layout item_sub_config_add); [kind] is the caller's tag. */
public final class AddItemBinding {
    public final int kind;
    public final LinearLayout root, contentLayout;

    public AddItemBinding(int kind, LinearLayout root, LinearLayout contentLayout) {
        this.kind = kind;
        this.root = root;
        this.contentLayout = contentLayout;
    }
}
