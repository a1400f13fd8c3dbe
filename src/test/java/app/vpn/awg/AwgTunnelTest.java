package app.vpn.awg;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.config.ConfigImporter;
import app.core.VpnController;
import app.settings.AppSettings;
import app.ui.main.ProfilesFragment;
import com.ixrevan.android.model.ProfileConfig;
import com.ixrevan.android.service.CoreVpnService;
import com.ixrevan.android.ui.activity.MainActivity;

import lanledor.AwgController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowVpnService;

@RunWith(RobolectricTestRunner.class)
public class AwgTunnelTest {
    private static final String KEY = "yAnz5TF+lXXJte14tji3zlMNq+hd2rYUIgJBgB3fBmk=";
    private static final AwgController core = AwgCoreManager.INSTANCE.getAwgController();

    private static String conf(String host) {
        return "[Interface]\nPrivateKey = " + KEY + "\nAddress = 10.8.0.2/32\nDNS = 1.1.1.1\nJc = 4\nJmin = 40\nJmax = 70\nH1 = 1234\n\n"
                + "[Peer]\nPublicKey = xTIBA5rboUvnH4htodjb6e697QjLERt1NAB4mZqp8Dg=\nAllowedIPs = 0.0.0.0/0\nEndpoint = " + host + ":51820\n";
    }

    /** Imports the text from the Profiles page of MainActivity and connects the selected profile. */
    private static CoreVpnService importAndConnect(String text) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof ProfilesFragment) ((ProfilesFragment) f).addFromText(text);
        ShadowVpnService.setPrepareResult(null);
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET); // the device is online
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        AppSettings.settingsStorage().encode("pref_speed_enabled", true);
        VpnController.startServices(activity);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        return Robolectric.buildService(CoreVpnService.class, started).create().startCommand(0, 1).get();
    }

    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void anAwgConfigConnectsOnTheResolvedEndpointCountsTrafficAndDisconnects() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        importAndConnect(conf("localhost"));
        await(core::isAwgRunning);
        assertTrue(VpnController.isRunning());
        String config = core.getConfig();
        assertTrue(config, config.contains("\"endpoint\":\"127.0.0.1:51820\""));
        assertTrue(config, config.contains("\"privateKey\":\"" + KEY + "\"") && config.contains("\"jc\":4") && config.contains("\"h1\":\"1234\""));

        core.addTraffic(2048, 512);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        await(() -> String.valueOf(shadowOf(nm).getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT)).contains("| 2.0 KB"));
        assertTrue(String.valueOf(shadowOf(nm).getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT)).startsWith("Global"));

        VpnController.stopServices(app);
        await(() -> !core.isAwgRunning());
        assertFalse(VpnController.isRunning());
    }

    @Test
    public void aNewUpstreamNetworkReloadsTheCoreOnTheEndpointResolvedAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        importAndConnect(conf("localhost"));
        await(core::isAwgRunning);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        ConnectivityManager.NetworkCallback callback = shadowOf(cm).getNetworkCallbacks().iterator().next();
        callback.onAvailable(ShadowNetwork.newInstance(100));
        long before = AwgCoreManager.INSTANCE.getGeneration().get();
        callback.onAvailable(ShadowNetwork.newInstance(101));
        await(() -> AwgCoreManager.INSTANCE.getGeneration().get() > before && !AwgCoreManager.INSTANCE.getReloading());
        assertTrue(AwgCoreManager.INSTANCE.getGeneration().get() > before);
        assertTrue(core.isAwgRunning());
        assertTrue(core.getConfig().contains("\"endpoint\":\"127.0.0.1:51820\""));
        VpnController.stopServices(app);
        await(() -> !core.isAwgRunning());
    }

    @Test
    public void anAwgLinkImportsAndExportsWithItsScheme() {
        String link = "quanerio://yAnz5TF%2BlXXJte14tji3zlMNq%2Bhd2rYUIgJBgB3fBmk%3D@localhost:51820?publickey=xTIBA5rboUvnH4htodjb6e697QjLERt1NAB4mZqp8Dg%3D&address=10.8.0.2%2F32&mtu=1280&jc=4&reserved=1%2C2%2C3&allowedips=10.0.0.0%2F8%2C192.168.0.0%2F16#Home";
        assertEquals(1, ConfigImporter.importConfigs(null, link, "", true, false, false));
        ProfileConfig p = AppSettings.selectedProfile();
        assertEquals("Home", p.getName());
        assertEquals(KEY, p.getOutbound().getSettings().getPrivateKey());
        assertEquals("localhost:51820", p.getOutbound().getSettings().getPeers().get(0).getEndpoint());
        String exported = ConfigImporter.toUri(p);
        assertTrue(exported, exported.startsWith("quanerio://yAnz5TF%2BlXXJte14tji3zlMNq%2Bhd2rYUIgJBgB3fBmk%3D@localhost:51820?"));
        assertEquals(1, ConfigImporter.importConfigs(null, exported, "", true, false, false));
        // The reserved bytes and the routes come back from the exported link unchanged.
        ProfileConfig again = ConfigImporter.parseUri(exported);
        assertEquals(java.util.List.of(1, 2, 3), again.getOutbound().getSettings().getReserved());
        assertEquals(java.util.List.of("10.0.0.0/8", "192.168.0.0/16"), again.getOutbound().getSettings().getAllowedIps());
        assertEquals(0, ConfigImporter.importConfigs(null, conf("localhost").replace("PrivateKey", "Key"), "", true, false, false));
    }

    @Test
    public void anEndpointThatDoesNotResolveFailsTheStart() throws Exception {
        CoreVpnService service = importAndConnect(conf("awg.invalid"));
        await(() -> shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(core.isAwgRunning());
        boolean noticed = false;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
            noticed |= String.valueOf(i.getSerializableExtra("content")).startsWith("AWG Endpoint DNS/start failure");
        assertTrue(noticed);
    }
}
