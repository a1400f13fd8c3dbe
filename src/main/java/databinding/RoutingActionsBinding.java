package databinding;

import android.view.View;
import android.widget.LinearLayout;

/** The routing screen's included row of actions (layout routing_actions): its LinearLayout. */
public final class RoutingActionsBinding {
    public final LinearLayout root;

    public RoutingActionsBinding(LinearLayout root) {
        this.root = root;
    }

    public LinearLayout getRoot() {
        return root;
    }
}
