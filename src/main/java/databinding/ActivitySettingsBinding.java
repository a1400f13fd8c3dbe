package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.ixrevan.android.R;

/** The views of UrlSchemeActivity: the app bar, the import progress and the list of link templates. */
public final class ActivitySettingsBinding {
    public final View root;
    public final AppBar appBar;
    public final Section importSection;
    public final View settingsSection;
    public final EditText importConfigText;
    public final Button importConfigButton;
    public final EditText importUrlText;
    public final Button importUrlButton;
    public final EditText importRulesetText;
    public final Button importRulesetButton;
    public final EditText importRouteText;
    public final Button importRouteButton;
    public final EditText startText;
    public final Button startButton;
    public final EditText stopText;
    public final Button stopButton;
    public final EditText restartText;
    public final Button restartButton;
    public final EditText updateText;
    public final Button updateButton;

    private ActivitySettingsBinding(View root) {
        this.root = root;
        appBar = new AppBar(root.findViewById(R.id.urlSchemeAppBarLayout), root.findViewById(R.id.urlSchemeToolbar));
        importSection = new Section(root.findViewById(R.id.importSection));
        settingsSection = root.findViewById(R.id.settingsSection);
        importConfigText = root.findViewById(R.id.importConfigText);
        importConfigButton = root.findViewById(R.id.importConfigButton);
        importUrlText = root.findViewById(R.id.importUrlText);
        importUrlButton = root.findViewById(R.id.importUrlButton);
        importRulesetText = root.findViewById(R.id.importRulesetText);
        importRulesetButton = root.findViewById(R.id.importRulesetButton);
        importRouteText = root.findViewById(R.id.importRouteText);
        importRouteButton = root.findViewById(R.id.importRouteButton);
        startText = root.findViewById(R.id.startText);
        startButton = root.findViewById(R.id.startButton);
        stopText = root.findViewById(R.id.stopText);
        stopButton = root.findViewById(R.id.stopButton);
        restartText = root.findViewById(R.id.restartText);
        restartButton = root.findViewById(R.id.restartButton);
        updateText = root.findViewById(R.id.updateText);
        updateButton = root.findViewById(R.id.updateButton);
    }

    public static ActivitySettingsBinding inflate(LayoutInflater inflater) {
        return new ActivitySettingsBinding(inflater.inflate(R.layout.activity_url_scheme, null, false));
    }

    public View getRoot() {
        return root;
    }

    /** The app bar and its toolbar. */
    public static final class AppBar {
        public final AppBarLayout appBarLayout;
        public final Toolbar toolbar;

        AppBar(AppBarLayout appBarLayout, Toolbar toolbar) {
            this.appBarLayout = appBarLayout;
            this.toolbar = toolbar;
        }
    }

    /** A section that the screen shows or hides as a whole. */
    public static final class Section {
        public final View root;

        Section(View root) {
            this.root = root;
        }

        public View getRoot() {
            return root;
        }
    }
}
