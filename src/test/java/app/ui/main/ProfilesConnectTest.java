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

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import app.config.ConfigImporter;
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

    private static final String VLESS = "vless://5f1c0e4a-1111-2222-3333-444455556666@a.example.org:8443?security=tls&sni=sni.example.org&type=ws&path=%2Fws&host=cdn.example.org#alpha";

    private static String save(String link) {
        return AppSettings.saveProfile("", ConfigImporter.parseUri(link));
    }

    /** Asserts the values at dotted paths (object keys, array indexes) of the config's proxy outbound: path, value, path, value, ... */
    private static void assertOutbound(String config, String... pathsAndValues) {
        JsonElement outbound = JsonParser.parseString(config).getAsJsonObject().getAsJsonArray("outbounds").get(0);
        for (int i = 0; i < pathsAndValues.length; i += 2) {
            JsonElement e = outbound;
            for (String key : pathsAndValues[i].split("\\.")) e = e.isJsonArray() ? e.getAsJsonArray().get(Integer.parseInt(key)) : e.getAsJsonObject().get(key);
            assertEquals(pathsAndValues[i], pathsAndValues[i + 1], e.getAsString());
        }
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
        AppSettings.setSelectedGuid(save(VLESS));
        save("trojan://secret@b.example.org:443?sni=t.example.org#beta");
        ShadowVpnService.setPrepareResult(null); // the user gave the VPN consent
        MainActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.confList);
        assertEquals("VLESS / WS", ((TextView) list.getChildAt(0).findViewById(R.id.type_label)).getText().toString());
        activity.findViewById(R.id.statusIcon).performClick();
        runService();
        assertEquals("Connected", text(activity, R.id.statusText));
        // The link's server, user, transport and security stand where Xray reads them.
        assertOutbound(XrayCoreManager.core.getConfig(), "settings.vnext.0.address", "a.example.org",
                "settings.vnext.0.port", "8443",
                "settings.vnext.0.users.0.id", "5f1c0e4a-1111-2222-3333-444455556666",
                "streamSettings.network", "ws",
                "streamSettings.wsSettings.path", "/ws",
                "streamSettings.wsSettings.headers.Host", "cdn.example.org",
                "streamSettings.security", "tls",
                "streamSettings.tlsSettings.serverName", "sni.example.org");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals("00:00:03", text(activity, R.id.timer));

        list.getChildAt(1).findViewById(R.id.container).performClick();
        awaitStopped();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        runService();
        assertOutbound(XrayCoreManager.core.getConfig(), "protocol", "trojan",
                "settings.servers.0.address", "b.example.org",
                "settings.servers.0.port", "443",
                "settings.servers.0.password", "secret",
                "streamSettings.network", "tcp",
                "streamSettings.security", "tls",
                "streamSettings.tlsSettings.serverName", "t.example.org");
        assertEquals("Connected", text(activity, R.id.statusText));

        activity.findViewById(R.id.connectButton).performClick();
        awaitStopped();
        assertEquals("Not connected", text(activity, R.id.statusText));
        assertEquals("00:00:00", text(activity, R.id.timer));
    }

    @Test
    public void aVmessLinksJsonFieldsStandWhereXrayReadsThem() {
        String json = "{\"v\":\"2\",\"ps\":\"v\",\"add\":\"v.example.org\",\"port\":\"443\",\"id\":\"abc\",\"aid\":\"2\",\"scy\":\"aes-128-gcm\","
                + "\"net\":\"grpc\",\"type\":\"none\",\"path\":\"svc\",\"tls\":\"tls\",\"sni\":\"s.example.org\"}";
        String guid = save("vmess://" + android.util.Base64.encodeToString(json.getBytes(), android.util.Base64.NO_WRAP));
        assertOutbound(app.subscription2.ConfigBuilder.build(RuntimeEnvironment.getApplication(), guid, null, false).getContent(),
                "settings.vnext.0.address", "v.example.org",
                "settings.vnext.0.users.0.alterId", "2",
                "settings.vnext.0.users.0.security", "aes-128-gcm",
                "streamSettings.network", "grpc",
                "streamSettings.grpcSettings.serviceName", "svc",
                "streamSettings.security", "tls",
                "streamSettings.tlsSettings.serverName", "s.example.org");
    }

    @Test
    public void theVpnConsentIsAskedFirst() {
        AppSettings.setSelectedGuid(save(VLESS));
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

        // An outbound without the server, port and user where Xray reads them (the app's stored model) is refused too.
        Snackbars.reset();
        AppSettings.saveConfigJson(guid, "{\"outbounds\": [{\"tag\": \"proxy\", \"protocol\": \"vless\", \"server\": \"vl.example\", \"port\": 8443, \"user\": \"5f1c\"}]}");
        activity.findViewById(R.id.statusIcon).performClick();
        runService();
        assertTrue(Snackbars.text(activity).contains("has no server, port or user"));
        assertEquals("Not connected", text(activity, R.id.statusText));
    }
}
