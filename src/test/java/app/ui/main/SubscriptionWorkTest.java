package app.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.settings.AppSettings;
import com.ixrevan.android.R;
import com.ixrevan.android.service.SubscriptionUpdater;
import com.ixrevan.android.ui.activity.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** Subscriptions updated on a schedule (WorkManager), with SubscriptionsTest's server; a class of its own, as its work outlives a test. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionWorkTest {
    private final SubscriptionsTest server = new SubscriptionsTest();

    @Before
    public void start() throws Exception {
        server.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void pageStartRunsTheUpdateWorkAndTheSwitchSchedulesIt() throws Exception {
        String id = server.store("Auto", "/sub");
        AppSettings.settingsStorage().encode("pref_auto_update_interval", "1");
        // The work waits for a validated network.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        SubscriptionsTest.main();
        SubscriptionsTest.await(() -> SubscriptionsTest.profilesOf(id) == 2);
        assertEquals("Mine", AppSettings.getSubscription(id).getRemarks());

        Intent intent = new Intent().putExtra("settings_mode", "settings_mode_sub");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        SettingsActivity.SettingsFragment page = (SettingsActivity.SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settingsContainer);
        page.findPreference("pref_auto_update_subscription").callChangeListener(true);
        WorkInfo work = WorkManager.getInstance(settings).getWorkInfosForUniqueWork("subscription_auto_update").get().get(0);
        assertTrue(work.getTags().contains(SubscriptionUpdater.UpdateTask.class.getName()));
    }
}
