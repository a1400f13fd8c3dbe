package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.ixrevan.android.R;

/** The session screen's views: the app bar and the lines of IP information. */
public final class SessionBinding {
    public final View root;
    public final AppBar appBar;
    public final TextView ipText, countryText, regionText, cityText, timezoneText;

    private SessionBinding(View root) {
        this.root = root;
        appBar = new AppBar(root.findViewById(R.id.appBar), root.findViewById(R.id.toolbar));
        ipText = root.findViewById(R.id.ipText);
        countryText = root.findViewById(R.id.countryText);
        regionText = root.findViewById(R.id.regionText);
        cityText = root.findViewById(R.id.cityText);
        timezoneText = root.findViewById(R.id.timezoneText);
    }

    public static SessionBinding inflate(LayoutInflater inflater) {
        return new SessionBinding(inflater.inflate(R.layout.activity_session, null, false));
    }

    public View getRoot() {
        return root;
    }

    public static final class AppBar {
        public final AppBarLayout appBar;
        public final MaterialToolbar toolbar;

        AppBar(AppBarLayout appBar, MaterialToolbar toolbar) {
            this.appBar = appBar;
            this.toolbar = toolbar;
        }
    }
}
