package app.ui.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.ixrevan.android.R;

/** The About page's views (layout fragment_about). */
public final class FragmentAboutBinding {
    public final View root;
    public final AppBarLayout appBarLayout;
    public final View privacyPolicyButton, telegramButton, emailButton, fop, address, ikinciPrivacy, x, tiktok, facebook;
    public final TextView versionTextView, xray, versionTextViewAwg, deviceId;

    private FragmentAboutBinding(View root) {
        this.root = root;
        appBarLayout = root.findViewById(R.id.appBarLayout);
        privacyPolicyButton = root.findViewById(R.id.privacyPolicyButton);
        telegramButton = root.findViewById(R.id.telegramButton);
        emailButton = root.findViewById(R.id.emailButton);
        fop = root.findViewById(R.id.fop);
        address = root.findViewById(R.id.address);
        ikinciPrivacy = root.findViewById(R.id.ikinciPrivacy);
        x = root.findViewById(R.id.x);
        tiktok = root.findViewById(R.id.tiktok);
        facebook = root.findViewById(R.id.facebook);
        versionTextView = root.findViewById(R.id.versionTextView);
        xray = root.findViewById(R.id.xray);
        versionTextViewAwg = root.findViewById(R.id.versionTextViewAwg);
        deviceId = root.findViewById(R.id.deviceId);
    }

    public static FragmentAboutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return new FragmentAboutBinding(inflater.inflate(R.layout.fragment_about, parent, attach));
    }

    public View getRoot() {
        return root;
    }
}
