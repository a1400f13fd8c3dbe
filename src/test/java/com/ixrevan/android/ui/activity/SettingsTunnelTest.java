package com.ixrevan.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;

import app.config.ConfigImporter;
import app.core.XrayCoreManager;
import app.settings.AppSettings;
import com.ixrevan.android.R;
import com.ixrevan.android.model.ProfileConfig;
import com.ixrevan.android.service.CoreVpnService;
import com.ixrevan.android.testing.ShadowVpnBuilder;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVpnService;

/** Settings changed on the settings screen, seen where they are read: the next tunnel, the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTunnelTest {
    private static void change(SettingsActivity.SettingsFragment fragment, String key, String value) {
        Object preference = fragment.findPreference(key);
        if (preference instanceof ListPreference) {
            if (((ListPreference) preference).callChangeListener(value)) ((ListPreference) preference).setValue(value);
        } else if (((EditTextPreference) preference).callChangeListener(value)) {
            ((EditTextPreference) preference).setText(value);
        }
    }

    @Test
    public void settingsScreenValuesAndABadPortReachTheNextTunnel() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, SettingsActivityTest.fromAbout(R.id.address)).setup().get();
        SettingsActivity.SettingsFragment fragment =
                (SettingsActivity.SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settingsContainer);
        change(fragment, "pref_vpn_mtu", "1400");
        change(fragment, "pref_vpn_dns", "9.9.9.9,1.0.0.1");
        change(fragment, "pref_vpn_bypass_lan", "1");
        // The address is picked by its label; the tunnel takes the address that the label names.
        ListPreference address = fragment.findPreference("pref_vpn_interface_address_index");
        change(fragment, address.getKey(), address.getEntryValues()[Arrays.asList(address.getEntries()).indexOf("172.31.14.x")].toString());
        // A port that is no number is kept as typed; the core's config falls back to 10808.
        change(fragment, "pref_socks_port", "80a");
        assertEquals("80a", fragment.findPreference("pref_socks_port").getSummary());
        // The per-app screen stores these (PerAppProxyActivityTest); bypass mode keeps the apps out.
        AppSettings.settingsStorage().encode("pref_per_app_proxy", true);
        AppSettings.settingsStorage().encode("pref_per_app_proxy_set", Collections.singleton("org.example.browser"));
        AppSettings.settingsStorage().encode("pref_bypass_apps", true);

        ProfileConfig profile = ConfigImporter.parseUri("trojan://pw@a.example.org:443");
        AppSettings.setSelectedGuid(AppSettings.saveProfile("", profile));
        ShadowVpnService.setPrepareResult(null);
        Robolectric.buildService(CoreVpnService.class).create().startCommand(0, 1);

        assertEquals(1400, ShadowVpnBuilder.mtu);
        assertEquals(Collections.singletonList("172.31.14.1/30"), ShadowVpnBuilder.addresses);
        assertEquals(Arrays.asList("9.9.9.9", "1.0.0.1"), ShadowVpnBuilder.dnsServers);
        assertFalse(ShadowVpnBuilder.routes.contains("0.0.0.0/0"));
        assertTrue(ShadowVpnBuilder.disallowedApps.containsAll(Arrays.asList("org.example.browser", "com.ixrevan.android")));
        assertTrue(XrayCoreManager.core.getConfig().replace(" ", "").contains("\"port\":10808"));
    }

    @Test
    public void darkThemeShowsOnTheNextMainScreen() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, SettingsActivityTest.fromAbout(R.id.ikinciPrivacy)).setup().get();
        change((SettingsActivity.SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settingsContainer), "pref_ui_mode_night", "2");
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Configuration.UI_MODE_NIGHT_YES, main.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    }
}
