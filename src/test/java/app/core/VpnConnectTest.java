package app.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.net.ConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import android.service.quicksettings.Tile;
import com.ixrevan.android.service.QSTileService;
import com.ixrevan.android.service.V2RayProxyOnlyService;
import org.robolectric.android.controller.ServiceController;
import android.content.Intent;
import android.os.Looper;

import app.config.ConfigImporter;
import app.settings.AppSettings;
import com.ixrevan.android.model.EConfigType;
import com.ixrevan.android.model.ProfileConfig;
import com.ixrevan.android.service.CoreVpnService;
import com.tencent.mmkv.MMKV;

import android.app.NotificationManager;
import app.subscription.RulesetItem;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixrevan.android.testing.ShadowVpnBuilder;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVpnService;

@RunWith(RobolectricTestRunner.class)
public class VpnConnectTest {
    @After
    public void disconnect() throws InterruptedException {
        VpnController.stopAndCleanup();
        awaitStopped();
        AppSettings.removeAllProfiles();
    }

    @Test
    public void connectRunsTheCoreOnTheSelectedProfileAndStopDisconnects() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        ProfileConfig profile = ConfigImporter.parseUri("vless://5f1c0e4a-1111-2222-3333-444455556666@nl2.example.org:443#nl-2");
        AppSettings.setSelectedGuid(AppSettings.saveProfile("", profile));

        ShadowVpnService.setPrepareResult(null); // the user gave the VPN consent
        VpnController.startServices(app);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CoreVpnService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(CoreVpnService.class, started).create().startCommand(0, 1);

        assertTrue(VpnController.isRunning());
        assertTrue(XrayCoreManager.core.getConfig().contains("nl2.example.org"));
        assertNotEquals(0L, AppSettings.mainStorage().decodeLong("SELECTED_SERVER_TIME", 0L));

        VpnController.stopServices(app);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 400 && XrayCoreManager.core.getIsRunning(); i++) Thread.sleep(20);
        assertFalse(VpnController.isRunning());
        assertEquals(0L, AppSettings.mainStorage().decodeLong("SELECTED_SERVER_TIME", 0L));
    }

    @Test
    public void aProfileWhoseConfigDoesNotParseFailsToConnect() {
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        String guid = AppSettings.saveProfile("", ProfileConfig.create(EConfigType.CUSTOM));
        AppSettings.saveConfigJson(guid, "{ \"outbounds\": [");
        AppSettings.setSelectedGuid(guid);
        ShadowVpnService.setPrepareResult(null);

        Robolectric.buildService(CoreVpnService.class).create().startCommand(0, 1);
        assertFalse(VpnController.isRunning());
        assertEquals(0L, AppSettings.mainStorage().decodeLong("SELECTED_SERVER_TIME", 0L));
    }

    private static CoreVpnService connect(Application app, String server) {
        MMKV.initialize(app);
        ProfileConfig profile = ConfigImporter.parseUri("trojan://pw@" + server + ":443");
        AppSettings.setSelectedGuid(AppSettings.saveProfile("", profile));
        ShadowVpnService.setPrepareResult(null);
        return Robolectric.buildService(CoreVpnService.class).create().startCommand(0, 1).get();
    }

    private static void awaitStopped() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 400 && (XrayCoreManager.core.getIsRunning() || XrayCoreManager.stopping); i++) Thread.sleep(20);
    }

    @Test
    public void theNotificationsStopActionDisconnects() throws Exception {
        CoreVpnService service = connect(RuntimeEnvironment.getApplication(), "a.example.org");
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertTrue(VpnController.isRunning());
        n.actions[0].actionIntent.send();
        awaitStopped();
        assertFalse(VpnController.isRunning());
    }

    @Test
    public void theTileShowsTheStateAndStopsAndStarts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        connect(app, "b.example.org");
        QSTileService tile = Robolectric.buildService(QSTileService.class).create().get();
        tile.onStartListening();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Tile.STATE_ACTIVE, tile.getQsTile().getState());
        tile.onClick();
        awaitStopped();
        assertFalse(VpnController.isRunning());
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());
        tile.onClick();
        assertEquals(CoreVpnService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void proxyOnlyModeRunsTheCoreWithoutATunnel() {
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        ProfileConfig profile = ConfigImporter.parseUri("ss://YWVzLTI1Ni1nY206c2VjcmV0@c.example.org:8388");
        AppSettings.setSelectedGuid(AppSettings.saveProfile("", profile));
        AppSettings.settingsStorage().encode("pref_mode", "Proxy only");

        VpnController.startServices(app);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(V2RayProxyOnlyService.class.getName(), started.getComponent().getClassName());
        ServiceController<V2RayProxyOnlyService> proxy = Robolectric.buildService(V2RayProxyOnlyService.class, started).create().startCommand(0, 1);
        assertTrue(XrayCoreManager.core.getConfig().contains("c.example.org"));
        assertEquals(0, XrayCoreManager.core.getTunFd());
        proxy.destroy();
        assertFalse(XrayCoreManager.isCoreRunning());
    }

    @Test
    public void aNewUpstreamNetworkReloadsTheCore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        connect(app, "d.example.org");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectivityManager.NetworkCallback callback = shadowOf(cm).getNetworkCallbacks().iterator().next();
        callback.onAvailable(ShadowNetwork.newInstance(100));
        long before = XrayCoreManager.generation.get();
        callback.onAvailable(ShadowNetwork.newInstance(101));
        for (int i = 0; i < 400 && (XrayCoreManager.generation.get() == before || XrayCoreManager.reloading); i++) Thread.sleep(30);
        assertTrue(XrayCoreManager.generation.get() > before);
        assertTrue(XrayCoreManager.core.getIsRunning());
        assertTrue(XrayCoreManager.core.getConfig().contains("d.example.org"));
    }

    @Test
    public void theSettingsReachTheTunnelAndTheCoreConfig() {
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        MMKV s = AppSettings.settingsStorage();
        s.encode("pref_vpn_mtu", "1400");
        s.encode("pref_vpn_bypass_lan", "1");
        s.encode("pref_prefer_ipv6", true);
        s.encode("pref_vpn_dns", "9.9.9.9");
        s.encode("pref_remote_dns", "8.8.4.4");
        s.encode("pref_per_app_proxy", true);
        s.encode("pref_per_app_proxy_set", new HashSet<>(Collections.singletonList("org.example.browser")));
        RulesetItem rule = new RulesetItem();
        rule.setOutboundTag("block");
        rule.setDomain(Collections.singletonList("ads.example.org"));
        AppSettings.saveRules(Collections.singletonList(rule));
        ShadowVpnBuilder.reset();
        connect(app, "e.example.org");

        assertEquals(1400, ShadowVpnBuilder.mtu);
        assertTrue(ShadowVpnBuilder.routes.containsAll(Arrays.asList("192.169.0.0/16", "2000::/3")));
        assertFalse(ShadowVpnBuilder.routes.contains("0.0.0.0/0"));
        assertEquals(Collections.singletonList("9.9.9.9"), ShadowVpnBuilder.dnsServers);
        assertEquals(Collections.singletonList("org.example.browser"), ShadowVpnBuilder.allowedApps);
        JsonObject config = JsonParser.parseString(XrayCoreManager.core.getConfig()).getAsJsonObject();
        assertTrue(config.get("outbounds").toString().contains("e.example.org"));
        JsonObject socks = config.getAsJsonArray("inbounds").get(0).getAsJsonObject();
        assertEquals(AppSettings.socksPassword(), socks.getAsJsonObject("settings").getAsJsonArray("accounts").get(0).getAsJsonObject().get("pass").getAsString());
        JsonObject stored = config.getAsJsonObject("routing").getAsJsonArray("rules").get(0).getAsJsonObject();
        assertEquals("block", stored.get("outboundTag").getAsString());
        assertEquals("[\"ads.example.org\"]", stored.get("domain").toString());
        assertEquals("[\"8.8.4.4\"]", config.getAsJsonObject("dns").get("servers").toString());
    }

    @Test
    public void revokingTheVpnStopsIt() throws Exception {
        CoreVpnService service = connect(RuntimeEnvironment.getApplication(), "g.example.org");
        service.onRevoke();
        awaitStopped();
        assertFalse(VpnController.isRunning());
        assertEquals(0L, AppSettings.mainStorage().decodeLong("SELECTED_SERVER_TIME", 0L));
    }

    @Test
    public void theNotificationShowsTheTrafficLine() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        AppSettings.settingsStorage().encode("pref_speed_enabled", true);
        CoreVpnService service = connect(app, "h.example.org");
        XrayCoreManager.core.addTraffic("proxy", "downlink", 4096);
        NotificationManager nm = service.getSystemService(NotificationManager.class);
        String line = "";
        for (int i = 0; i < 400 && !line.contains("4.0 KB"); i++) {
            Thread.sleep(50);
            Notification n = shadowOf(nm).getNotification(1);
            line = n == null ? "" : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        assertTrue(line, line.startsWith("Proxy") && line.contains("4.0 KB"));
    }
}
