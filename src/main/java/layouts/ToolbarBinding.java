package layouts;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;

/** The screens' app bar (layout app_bar_toolbar): an AppBarLayout holding the toolbar. */
public final class ToolbarBinding {
    public final AppBarLayout root;
    public final Toolbar toolbar;

    public ToolbarBinding(AppBarLayout root, Toolbar toolbar) {
        this.root = root;
        this.toolbar = toolbar;
    }

    public AppBarLayout getRoot() {
        return root;
    }

    public static ToolbarBinding bind(View view) {
        Toolbar toolbar = view.findViewById(2131362639);
        if (toolbar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131362639)));
        }
        return new ToolbarBinding((AppBarLayout) view, toolbar);
    }
}
