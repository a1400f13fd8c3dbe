package com.ixrevan.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import app.config.ConfigImporter;
import app.core.VpnController;
import app.core.XrayCoreManager;
import app.settings.AppSettings;
import app.subscription.SubscriptionItem;
import com.ixrevan.android.service.CoreVpnService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** UrlSchemeActivity's control and open-traffic-rules links. */
@RunWith(RobolectricTestRunner.class)
public class UrlSchemeControlTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void disconnect() throws InterruptedException {
        VpnController.stopAndCleanup();
        awaitStopped();
    }

    private static UrlSchemeActivity open(String link) {
        UrlSchemeActivity activity = Robolectric.buildActivity(UrlSchemeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps the button of the question that the last link asked. */
    private static void answer(int button) {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String select(String server) {
        String guid = AppSettings.saveProfile("", ConfigImporter.parseUri("trojan://pw@" + server + ":443"));
        AppSettings.setSelectedGuid(guid);
        return guid;
    }

    /** Runs the service that the app asked to start, as Android would. */
    private void runService() {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CoreVpnService.class.getName(), started.getComponent().getClassName());
        ShadowVpnService.setPrepareResult(null);
        Robolectric.buildService(CoreVpnService.class, started).create().startCommand(0, 1);
    }

    private static void awaitStopped() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 400 && (XrayCoreManager.core.getIsRunning() || XrayCoreManager.stopping); i++) Thread.sleep(20);
    }

    @Test
    public void startRunsTheSelectedProfileStopStopsItAndNothingSelectedStartsNothing() throws Exception {
        open("ixrevan://control/start");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertNull(shadowOf(app).getNextStartedService());
        select("a.example.org");
        open("ixrevan://control/start");
        answer(DialogInterface.BUTTON_POSITIVE);
        runService();
        assertTrue(VpnController.isRunning());
        // Another app or a page may open the link: refused, the VPN keeps running.
        open("ixrevan://control/stop");
        answer(DialogInterface.BUTTON_NEGATIVE);
        awaitStopped();
        assertTrue(VpnController.isRunning());
        open("ixrevan://control/stop");
        answer(DialogInterface.BUTTON_POSITIVE);
        awaitStopped();
        assertFalse(VpnController.isRunning());
    }

    @Test
    public void restartRunsTheNewSelectionAndAnUnknownCommandFails() throws Exception {
        select("a.example.org");
        open("ixrevan://control/start");
        answer(DialogInterface.BUTTON_POSITIVE);
        runService();
        select("b.example.org");
        open("ixrevan://control/restart");
        answer(DialogInterface.BUTTON_POSITIVE);
        awaitStopped();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        runService();
        assertTrue(XrayCoreManager.core.getConfig().contains("b.example.org"));
        open("ixrevan://control/reboot");
        assertEquals("Failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateReimportsTheSubscriptionsThatAnswer() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sub", ex -> {
            byte[] body = "#profile-title: Mine\ntrojan://pw@b.example:443#Two".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/sub") ? 200 : 404, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        SubscriptionItem gone = new SubscriptionItem();
        gone.setRemarks("Gone");
        gone.setUrl(base + "/sub/gone");
        String goneId = AppSettings.saveSubscription("", gone);
        SubscriptionItem mine = new SubscriptionItem();
        mine.setRemarks("Old");
        mine.setUrl(base + "/sub");
        String mineId = AppSettings.saveSubscription("", mine);
        open("ixrevan://control/update");
        for (int i = 0; i < 400 && !"Mine".equals(AppSettings.getSubscription(mineId).getRemarks()); i++) Thread.sleep(50);
        server.stop(0);
        assertEquals("Mine", AppSettings.getSubscription(mineId).getRemarks());
        assertEquals("Gone", AppSettings.getSubscription(goneId).getRemarks());
    }

    @Test
    public void openTrafficRulesOpensThePresetOverTheMainScreenAndNeedsAnId() {
        UrlSchemeActivity activity = open("ixrevan://open-traffic-rules?id=p-7");
        Intent preset = shadowOf(activity).getNextStartedActivity(); // the latest first: the preset over MainActivity
        assertEquals(PresetInfoActivity.class.getName(), preset.getComponent().getClassName());
        assertEquals("p-7", preset.getStringExtra("preset_id"));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        open("ixrevan://open-traffic-rules");
        assertEquals("Failed", ShadowToast.getTextOfLatestToast());
    }
}
