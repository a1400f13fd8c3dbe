package com.ixrevan.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import app.settings.AppSettings;
import com.ixrevan.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.IpInfoServer;

@RunWith(RobolectricTestRunner.class)
public class SessionActivityTest {
    private static String shown(SessionActivity activity, int id, String loading) throws InterruptedException {
        TextView view = activity.findViewById(id);
        for (int i = 0; i < 400 && view.getText().toString().equals(loading); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view.getText().toString();
    }

    @Test
    public void showsWhatTheTwoServicesSaid() throws Exception {
        try (IpInfoServer server = new IpInfoServer()) {
            AppSettings.settingsStorage().encode("pref_ip_info_url", server.url() + "/json");
            AppSettings.settingsStorage().encode("pref_ip_info_url2", server.url() + "/%s/json");
            // Started from the Profiles page's app bar overflow.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            ((androidx.appcompat.widget.Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.session, 0);
            SessionActivity activity = Robolectric.buildActivity(SessionActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            String loading = activity.getString(R.string.session_loading);
            assertEquals("IP: 127.0.0.1", shown(activity, R.id.ipText, loading));
            assertEquals("Country: Loopback", shown(activity, R.id.countryText, loading));
        }
    }

    @Test
    public void firstServiceDownSkipsTheSecond() throws Exception {
        int port;
        try (IpInfoServer server = new IpInfoServer()) {
            port = Integer.parseInt(server.url().replaceAll(".*:", ""));
            AppSettings.settingsStorage().encode("pref_ip_info_url2", server.url() + "/%s/json");
        }
        AppSettings.settingsStorage().encode("pref_ip_info_url", "http://127.0.0.1:" + port + "/json");
        SessionActivity activity = Robolectric.buildActivity(SessionActivity.class).setup().get();
        String loading = activity.getString(R.string.session_loading);
        assertEquals("IP: unknown", shown(activity, R.id.ipText, loading));
        assertEquals("Country: unknown", shown(activity, R.id.countryText, loading));
    }
}
