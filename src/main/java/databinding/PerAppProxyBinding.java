package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrevan.android.R;

/** Binding of layout activity_per_app_proxy. filterSwitch and hideSystemApps are the one hide-system switch. */
public final class PerAppProxyBinding {
    public final LinearLayout root;
    public final SwitchCompat perAppProxySwitch;
    public final SwitchCompat bypassAppsSwitch;
    public final FrameLayout filterRow;
    public final TextView menuRow;
    public final SwitchCompat filterSwitch;
    public final SwitchCompat hideSystemApps;
    public final EditText searchInput;
    public final ProgressBar progressBar;
    public final FrameLayout contentContainer;
    public final RecyclerView recyclerView;

    private PerAppProxyBinding(LinearLayout root) {
        this.root = root;
        perAppProxySwitch = root.findViewById(R.id.perAppProxySwitch);
        bypassAppsSwitch = root.findViewById(R.id.bypassAppsSwitch);
        filterRow = root.findViewById(R.id.perAppFilterRow);
        menuRow = root.findViewById(R.id.perAppMenuRow);
        filterSwitch = root.findViewById(R.id.hideSystemAppsSwitch);
        hideSystemApps = filterSwitch;
        searchInput = root.findViewById(R.id.perAppSearchInput);
        progressBar = root.findViewById(R.id.perAppProgressBar);
        contentContainer = root.findViewById(R.id.perAppContentContainer);
        recyclerView = root.findViewById(R.id.perAppRecyclerView);
    }

    public static PerAppProxyBinding inflate(LayoutInflater inflater) {
        return new PerAppProxyBinding((LinearLayout) inflater.inflate(R.layout.activity_per_app_proxy, null, false));
    }

    public LinearLayout getRoot() {
        return root;
    }
}
