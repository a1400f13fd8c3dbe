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

import app.settings.AppSettings;
import com.ixrevan.android.R;
import com.ixrevan.android.model.EConfigType;
import com.ixrevan.android.model.ProfileConfig;
import com.ixrevan.android.service.CoreTestService;
import com.ixrevan.android.ui.activity.MainActivity;
import com.sun.net.httpserver.HttpServer;

import kotlin.Pair;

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
import java.util.HashMap;
import java.util.Map;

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

    @Test
    public void testAllShowsEachRowsDelayAndTheErrorLabel() throws Exception {
        profile("tcp", tcp.getLocalPort());
        profile("http", http.getAddress().getPort());
        profile("closed", closed);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.onMenuItemSelected(0, new RoboMenuItem(R.id.show_options));
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (activity.getString(R.string.menu_test_all).equals(items.getItemAtPosition(i))) items.performItemClick(null, i, i);
        }
        RecyclerView list = activity.findViewById(R.id.confList);
        for (int i = 0; i < 150 && delay(list, 2).getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(delay(list, 0).getText().toString().matches("\\d+ms"));
        assertTrue(delay(list, 1).getText().toString().matches("\\d+ms"));
        assertEquals("-1ms", delay(list, 2).getText().toString());
        assertEquals(activity.getColor(R.color.delay_error), delay(list, 2).getCurrentTextColor());
    }

    @Test
    public void theCoreTestServiceAnswersTheDelayThroughTheProbeUrl() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int port = http.getAddress().getPort();
        AppSettings.settingsStorage().encode("pref_delay_test_url", "http://127.0.0.1:" + port + "/generate_204");
        String up = profile("up", port), down = profile("down", closed);
        for (String guid : new String[] {up, down}) {
            Intent intent = new Intent(app, CoreTestService.class).putExtra("key", 7).putExtra("content", guid);
            Robolectric.buildService(CoreTestService.class, intent).create().startCommand(0, 1);
        }
        Map<Object, Long> delays = new HashMap<>();
        for (int i = 0; i < 150 && delays.size() < 2; i++) {
            Thread.sleep(20);
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                Pair<?, ?> result = (Pair<?, ?>) sent.getSerializableExtra("content");
                if (sent.getIntExtra("key", 0) == 71) delays.put(result.getFirst(), (Long) result.getSecond());
            }
        }
        assertTrue(delays.get(up) >= 0);
        assertEquals(-1L, (long) delays.get(down));
        AppSettings.settingsStorage().encode("pref_delay_test_url", "http://127.0.0.1:" + port + "/missing");
        assertEquals(-1L, CoreTestService.measureOutboundDelay(Robolectric.setupService(CoreTestService.class), up));
    }
}
