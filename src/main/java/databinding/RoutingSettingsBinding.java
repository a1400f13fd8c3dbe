package databinding;

import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import layouts.ToolbarBinding;

/** The routing rules screen (layout activity_routing_settings). */
public final class RoutingSettingsBinding {
    public final ConstraintLayout root;
    public final ToolbarBinding appBar;
    public final LinearLayout perAppProxyRow;
    public final LinearLayout userAssetRow;
    public final LinearLayout menuRow;
    public final LinearLayout domainStrategyRow;
    public final RoutingActionsBinding actions;
    public final RecyclerView recyclerView;
    public final Spinner domainStrategySpinner;

    public RoutingSettingsBinding(ConstraintLayout root, ToolbarBinding appBar, LinearLayout perAppProxyRow, LinearLayout userAssetRow,
            LinearLayout menuRow, LinearLayout domainStrategyRow, RoutingActionsBinding actions, RecyclerView recyclerView,
            Spinner domainStrategySpinner) {
        this.root = root;
        this.appBar = appBar;
        this.perAppProxyRow = perAppProxyRow;
        this.userAssetRow = userAssetRow;
        this.menuRow = menuRow;
        this.domainStrategyRow = domainStrategyRow;
        this.actions = actions;
        this.recyclerView = recyclerView;
        this.domainStrategySpinner = domainStrategySpinner;
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
