package binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

/** One row of the routing rules list (layout item_routing). */
public final class RoutingItemBinding {
    public final LinearLayout root;
    public final SwitchCompat enableSwitch;
    public final TextView subtitleText;
    public final ImageView iconView;
    public final TextView valueText;
    public final TextView remarksText;

    public RoutingItemBinding(LinearLayout root, SwitchCompat enableSwitch, TextView subtitleText, ImageView iconView, TextView valueText,
            TextView remarksText) {
        this.root = root;
        this.enableSwitch = enableSwitch;
        this.subtitleText = subtitleText;
        this.iconView = iconView;
        this.valueText = valueText;
        this.remarksText = remarksText;
    }

    public LinearLayout getRoot() {
        return root;
    }
}
