package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixrevan.android.R;

/** The Profiles page's views (layout fragment_profiles). */
public final class ProfilesBinding {
    public final View root;
    public final ImageView statusIcon;
    public final View appBar, connectedLayout, actionButtons, speedTestButton;
    public final Toolbar toolbar;
    public final TextView statusText, emptyView;
    public final Button connectButton, leftButton, rightButton;
    public final Chronometer timer;
    public final ProgressBar progressView;
    public final SwipeRefreshLayout refreshLayout;
    public final RecyclerView subPlusList, subList, confList;

    private ProfilesBinding(View root) {
        this.root = root;
        statusIcon = root.findViewById(R.id.statusIcon);
        appBar = root.findViewById(R.id.appBar);
        toolbar = root.findViewById(R.id.toolbar);
        speedTestButton = root.findViewById(R.id.button_about_speedtest);
        connectedLayout = root.findViewById(R.id.connectedLayout);
        actionButtons = root.findViewById(R.id.actionButtons);
        statusText = root.findViewById(R.id.statusText);
        emptyView = root.findViewById(R.id.emptyView);
        connectButton = root.findViewById(R.id.connectButton);
        leftButton = root.findViewById(R.id.leftButton);
        rightButton = root.findViewById(R.id.rightButton);
        timer = root.findViewById(R.id.timer);
        progressView = root.findViewById(R.id.progressView);
        refreshLayout = root.findViewById(R.id.refreshLayout);
        subPlusList = root.findViewById(R.id.subPlusList);
        subList = root.findViewById(R.id.subList);
        confList = root.findViewById(R.id.confList);
    }

    public static ProfilesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return new ProfilesBinding(inflater.inflate(R.layout.fragment_profiles, parent, attach));
    }

    public View getRoot() {
        return root;
    }
}
