package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.config.ConfigImporter;
import app.settings.AppSettings;
import com.ixrevan.android.R;
import com.ixrevan.android.model.EConfigType;
import com.ixrevan.android.model.ProfileConfig;
import com.ixrevan.android.service.CoreTestService;
import com.ixrevan.android.ui.activity.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class LatencyTest {
    private ServerSocket tcp;
    private HttpServer http;
    private int closed;

    @Before
    public void servers() throws Exception {
        tcp = new ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> { ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/generate_204") ? 204 : 500, -1); ex.close(); });
        http.start();
        try (ServerSocket s = new ServerSocket(0)) { closed = s.getLocalPort(); }
    }

    @After
    public void stop() throws Exception {
        tcp.close();
        http.stop(0);
    }

    private static String profile(String name, int port) {
        ProfileConfig p = ProfileConfig.create(EConfigType.VLESS);
        p.setName(name);
        p.getOutbound().setServer("127.0.0.1");
        p.getOutbound().setPort(port);
        return AppSettings.saveProfile("", p);
    }

    private static TextView delay(RecyclerView list, int row) {
        return list.getChildAt(row).findViewById(R.id.delay_label);
    }

    /** Opens MainActivity and runs "test all" from the Profiles page's options dialog. */
    private static MainActivity testAll() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.onMenuItemSelected(0, new RoboMenuItem(R.id.show_options));
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (activity.getString(R.string.menu_test_all).equals(items.getItemAtPosition(i))) items.performItemClick(null, i, i);
        }
        return activity;
    }

    private static void awaitDelay(RecyclerView list, int row) throws InterruptedException {
        for (int i = 0; i < 400 && delay(list, row).getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void testAllShowsEachRowsDelayAndTheErrorLabelUntilTheResultsAreCleared() throws Exception {
        profile("tcp", tcp.getLocalPort());
        profile("http", http.getAddress().getPort());
        profile("closed", closed);
        MainActivity activity = testAll();
        RecyclerView list = activity.findViewById(R.id.confList);
        awaitDelay(list, 2);
        assertTrue(delay(list, 0).getText().toString().matches("\\d+ms"));
        assertTrue(delay(list, 1).getText().toString().matches("\\d+ms"));
        assertEquals("-1ms", delay(list, 2).getText().toString());
        assertEquals(activity.getColor(R.color.delay_error), delay(list, 2).getCurrentTextColor());
        activity.onMenuItemSelected(0, new RoboMenuItem(R.id.clear_status));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", delay(list, 0).getText().toString());
        assertEquals("", delay(list, 2).getText().toString());
    }

    @Test
    public void speedTestButtonShownWhileConnectedMeasuresTheRows() throws Exception {
        profile("tcp", tcp.getLocalPort());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The service's message that it has started (key 31) shows the connected controls.
        activity.sendBroadcast(new Intent("com.ixrevan.android.action.activity").setPackage(activity.getPackageName()).putExtra("key", 31));
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View button = activity.findViewById(R.id.button_about_speedtest);
        assertTrue(button.isShown());
        button.performClick();
        RecyclerView list = activity.findViewById(R.id.confList);
        awaitDelay(list, 0);
        assertTrue(delay(list, 0).getText().toString().matches("\\d+ms"));
    }

    @Test
    public void testAllMeasuresACustomProfileThroughTheCoreTestService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int port = http.getAddress().getPort();
        AppSettings.settingsStorage().encode("pref_delay_test_url", "http://127.0.0.1:" + port + "/generate_204");
        String custom = AppSettings.saveProfile("", ProfileConfig.create(EConfigType.CUSTOM));
        AppSettings.saveConfigJson(custom, "{\"outbounds\": [{\"tag\": \"proxy\", \"protocol\": \"trojan\", \"settings\": {\"servers\": [{\"address\": \"127.0.0.1\", \"port\": " + port + ", \"password\": \"pw\"}]}}]}");
        MainActivity activity = testAll();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CoreTestService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(CoreTestService.class, started).create().startCommand(0, 1);
        RecyclerView list = activity.findViewById(R.id.confList);
        awaitDelay(list, 0);
        assertTrue(delay(list, 0).getText().toString().matches("\\d+ms"));
        AppSettings.settingsStorage().encode("pref_delay_test_url", "http://127.0.0.1:" + port + "/missing");
        assertEquals(-1L, CoreTestService.measureOutboundDelay(Robolectric.setupService(CoreTestService.class), custom));
        // An imported WireGuard profile's server is where Xray keeps it: its peer's endpoint.
        String wg = AppSettings.saveProfile("", ConfigImporter.parseUri("wireguard://" + android.net.Uri.encode("YWFhYWFhYWFhYWFhYWFhYWFhYWFhYWFhYWFhYWFhYWE=")
                + "@127.0.0.1:" + port + "?publickey=YmJiYmJiYmJiYmJiYmJiYmJiYmJiYmJiYmJiYmJiYmI=#wg"));
        assertEquals(-1L, CoreTestService.measureOutboundDelay(Robolectric.setupService(CoreTestService.class), wg));
    }
}
