package layouts;

import android.view.View;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.ixrevan.android.R;

/** The app bar of a screen and the toolbar inside it. */
public final class ToolbarBinding {
    public final AppBarLayout appBar;
    public final MaterialToolbar toolbar;

    private ToolbarBinding(AppBarLayout appBar, MaterialToolbar toolbar) {
        this.appBar = appBar;
        this.toolbar = toolbar;
    }

    public static ToolbarBinding bind(View view) {
        return new ToolbarBinding((AppBarLayout) view, view.findViewById(R.id.toolbar));
    }
}
