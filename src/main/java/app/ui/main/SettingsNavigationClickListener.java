/*
 * Click listener for the about screen that opens a destination chosen by the variant given at
 * construction. Variants 0 to 6 start an in-app activity through the fragment, some with a
 * settings_mode extra. Variant 7 and every higher value open a web page through
 * HttpFetcher.openUrl. requireContext throws if the fragment is detached when the click arrives.
 */
package app.ui.main;

import android.content.Intent;
import android.view.View;

import app.subscription2.HttpFetcher;
import com.ixrevan.android.ui.activity.LogcatActivity;
import com.ixrevan.android.ui.activity.PresetSettingsActivity;
import com.ixrevan.android.ui.activity.RoutingSettingsActivity;
import com.ixrevan.android.ui.activity.SettingsActivity;
import com.ixrevan.android.ui.activity.UrlSchemeActivity;

public final class SettingsNavigationClickListener implements View.OnClickListener {
    public final int variant;
    public final AboutFragment fragment;

    public SettingsNavigationClickListener(AboutFragment aboutFragment, int i) {
        this.variant = i;
        this.fragment = aboutFragment;
    }

    @Override
    public final void onClick(View v) {
        switch (variant) {
            case 0:
                Intent streamUrl = new Intent(this.fragment.requireContext(), UrlSchemeActivity.class);
                // Here settings_mode is a boolean true, while variants 3 to 5 put a string under
                // the same key, so the receiving activities read different types.
                streamUrl.putExtra("settings_mode", true);
                this.fragment.startActivity(streamUrl);
                return;
            case 1:
                this.fragment.startActivity(new Intent(this.fragment.requireContext(), PresetSettingsActivity.class));
                return;
            case 2:
                this.fragment.startActivity(new Intent(this.fragment.requireContext(), RoutingSettingsActivity.class));
                return;
            case 3:
                Intent managerSub = new Intent(this.fragment.requireContext(), SettingsActivity.class);
                // Variants 3, 4 and 5 open the same settings activity and differ only in the
                // string value of settings_mode.
                managerSub.putExtra("settings_mode", "settings_mode_sub");
                this.fragment.startActivity(managerSub);
                return;
            case 4:
                Intent managerTraffic = new Intent(this.fragment.requireContext(), SettingsActivity.class);
                managerTraffic.putExtra("settings_mode", "settings_mode_traffic");
                this.fragment.startActivity(managerTraffic);
                return;
            case 5:
                Intent managerApp = new Intent(this.fragment.requireContext(), SettingsActivity.class);
                managerApp.putExtra("settings_mode", "settings_mode_app");
                this.fragment.startActivity(managerApp);
                return;
            case 6:
                this.fragment.startActivity(new Intent(this.fragment.requireContext(), LogcatActivity.class));
                return;
            case 7:
                HttpFetcher.openUrl(this.fragment.requireContext(), "https://channel.example/news");
                return;
            // Every variant above 7, not just 8, lands here.
            default:
                HttpFetcher.openUrl(this.fragment.requireContext(), "https://channel.example/news/4141");
                return;
        }
    }
}
