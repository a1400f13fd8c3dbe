package app.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.VpnController;
import app.core.XrayCoreManager;
import app.settings.AppSettings;
import com.ixrevan.android.R;
import com.ixrevan.android.model.EConfigType;
import com.ixrevan.android.model.ProfileConfig;
import com.ixrevan.android.service.CoreVpnService;
import com.ixrevan.android.testing.Snackbars;
import com.ixrevan.android.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVpnService;

import java.time.Duration;

/** Connect and disconnect from the Profiles page. */
@RunWith(RobolectricTestRunner.class)
public class ProfilesConnectTest {
    @After
    public void disconnect() throws InterruptedException {
        VpnController.stopAndCleanup();
        awaitStopped();
    }

    private static String save(String name, String server) {
        ProfileConfig p = ProfileConfig.create(EConfigType.VLESS);
        p.setName(name);
        p.getOutbound().setServer(server);
        return AppSettings.saveProfile("", p);
    }

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric leaves the window's visibility GONE, which keeps the timer from ticking; a shown window tells its views.
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs the service that the app asked to start, as Android would. */
    private static void runService() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CoreVpnService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(CoreVpnService.class, started).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void awaitStopped() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 400 && (XrayCoreManager.core.getIsRunning() || XrayCoreManager.stopping); i++) Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void connectShowsARunningTimerAnotherSelectionReconnectsAndDisconnectStops() throws Exception {
        AppSettings.setSelectedGuid(save("alpha", "a.example.org"));
        save("beta", "b.example.org");
        ShadowVpnService.setPrepareResult(null); // the user gave the VPN consent
        MainActivity activity = start();
        activity.findViewById(R.id.statusIcon).performClick();
        runService();
        assertEquals("Connected", text(activity, R.id.statusText));
        assertTrue(XrayCoreManager.core.getConfig().contains("a.example.org"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals("00:00:03", text(activity, R.id.timer));

        ((RecyclerView) activity.findViewById(R.id.confList)).getChildAt(1).findViewById(R.id.container).performClick();
        awaitStopped();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        runService();
        assertTrue(XrayCoreManager.core.getConfig().contains("b.example.org"));
        assertEquals("Connected", text(activity, R.id.statusText));

        activity.findViewById(R.id.connectButton).performClick();
        awaitStopped();
        assertEquals("Not connected", text(activity, R.id.statusText));
        assertEquals("00:00:00", text(activity, R.id.timer));
    }

    @Test
    public void theVpnConsentIsAskedFirst() {
        AppSettings.setSelectedGuid(save("alpha", "a.example.org"));
        Intent consent = new Intent("com.android.vpndialogs.ConfirmDialog");
        ShadowVpnService.setPrepareResult(consent);
        MainActivity activity = start();
        activity.findViewById(R.id.statusIcon).performClick();
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(consent.getAction(), asked.getAction());
        ShadowVpnService.setPrepareResult(null);
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, null);
        runService();
        assertTrue(VpnController.isRunning());
    }

    @Test
    public void aProfileTheCoreRefusesShowsTheFailure() {
        String guid = AppSettings.saveProfile("", ProfileConfig.create(EConfigType.CUSTOM));
        AppSettings.saveConfigJson(guid, "{\"outbounds\": [{\"protocol\": \"teleport\"}]}");
        AppSettings.setSelectedGuid(guid);
        ShadowVpnService.setPrepareResult(null);
        MainActivity activity = start();
        activity.findViewById(R.id.statusIcon).performClick();
        runService();
        assertTrue(Snackbars.text(activity).contains("unknown protocol \"teleport\""));
        assertEquals("Not connected", text(activity, R.id.statusText));
    }
}
