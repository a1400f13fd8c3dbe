package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.ixrevan.android.R;

/** The log screen's views: the app bar, the log text in its scroll view, and the progress overlay. */
public final class LogcatBinding {
    public final View root;
    public final ToolbarLayout toolbarLayout;
    public final ScrollView scrollView;
    public final TextView logTextView;
    public final ProgressLayout progressLayout;

    private LogcatBinding(View root) {
        this.root = root;
        this.toolbarLayout = new ToolbarLayout(root.findViewById(R.id.appBar), root.findViewById(R.id.toolbar));
        this.scrollView = root.findViewById(R.id.scrollView);
        this.logTextView = root.findViewById(R.id.logTextView);
        this.progressLayout = new ProgressLayout(root.findViewById(R.id.progressLayout));
    }

    public static LogcatBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_logcat, null, false));
    }

    public static LogcatBinding bind(View root) {
        return new LogcatBinding(root);
    }

    public View getRoot() {
        return root;
    }

    public static final class ToolbarLayout {
        public final AppBarLayout appBar;
        public final MaterialToolbar toolbar;

        ToolbarLayout(AppBarLayout appBar, MaterialToolbar toolbar) {
            this.appBar = appBar;
            this.toolbar = toolbar;
        }
    }

    public static final class ProgressLayout {
        public final LinearLayout root;

        ProgressLayout(LinearLayout root) {
            this.root = root;
        }

        public View getRoot() {
            return root;
        }
    }
}
