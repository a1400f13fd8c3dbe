package app.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.ixrevan.android.R;

/** The app bar of the preset screens (layout preset_app_bar): the bar and its toolbar. */
public final class PresetAppBarBinding {
    public final AppBarLayout appBarLayout;
    public final Toolbar toolbar;

    public PresetAppBarBinding(View root) {
        appBarLayout = (AppBarLayout) root;
        toolbar = root.findViewById(R.id.toolbar);
    }
}
