package com.ixrevan.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;

import app.settings.AppSettings;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixrevan.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /** Opens About on the main screen, taps the button and returns the intent it starts; the main screen is then covered (stopped). */
    static Intent fromAbout(int buttonId) {
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((BottomNavigationView) main.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.nav_about);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(buttonId).performClick();
        controller.pause().stop();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void trafficPageStoresTheMtuWhereTheTunnelReadsIt() {
        Intent intent = fromAbout(R.id.address);
        assertEquals("settings_mode_traffic", intent.getStringExtra("settings_mode"));
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        SettingsActivity.SettingsFragment fragment =
                (SettingsActivity.SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settingsContainer);
        assertNull(fragment.findPreference("pref_ui_mode_night"));
        EditTextPreference mtu = fragment.findPreference("pref_vpn_mtu");

        if (mtu.callChangeListener("1400")) mtu.setText("1400");
        assertEquals("1400", AppSettings.settingsStorage().decodeString("pref_vpn_mtu"));
        assertEquals("1400", mtu.getSummary());

        // An empty MTU is stored empty; the summary shows the tunnel's default.
        if (mtu.callChangeListener("")) mtu.setText("");
        assertEquals("", AppSettings.settingsStorage().decodeString("pref_vpn_mtu"));
        assertEquals("1500", mtu.getSummary());
    }

    @Test
    public void languagePickedInTheListDialogIsStoredAndRestartsTheMainScreen() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, fromAbout(R.id.ikinciPrivacy)).setup().get();
        SettingsActivity.SettingsFragment fragment =
                (SettingsActivity.SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settingsContainer);
        ListPreference language = fragment.findPreference("pref_language");
        language.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ru", AppSettings.settingsStorage().decodeString("pref_language"));
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals("ru", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
