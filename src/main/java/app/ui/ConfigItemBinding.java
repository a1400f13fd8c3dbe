package app.ui;

import android.widget.LinearLayout;
import android.widget.TextView;

/** A profile row of the subscription editor (layout item_sub_config); [kind] is the caller's tag. */
public final class ConfigItemBinding {
    public final LinearLayout root;
    public final TextView remarksText, typeText;
    public final int kind;

    public ConfigItemBinding(LinearLayout root, TextView remarksText, TextView typeText, int kind) {
        this.root = root;
        this.remarksText = remarksText;
        this.typeText = typeText;
        this.kind = kind;
    }
}
