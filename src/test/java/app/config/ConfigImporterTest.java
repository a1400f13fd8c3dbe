package app.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.settings.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class ConfigImporterTest {
    private static final String LINKS = "vless://3f1c0e4a-1111-2222-3333-444455556666@a.example:443?security=tls&type=ws&path=%2Fws#First\n"
            + "ss://YWVzLTI1Ni1nY206c2VjcmV0@10.0.0.2:8388#Second\n"
            + "vmess://eyJ2IjoiMiIsInBzIjoiVGhpcmQiLCJhZGQiOiJ2LmV4YW1wbGUiLCJwb3J0IjoiODA4MCIsImlkIjoiYWJjIiwibmV0Ijoid3MifQ==\n"
            + "trojan://pass@t.example:443?sni=t.example#Fourth\n"
            + "socks://dXNlcjpwdw==@127.0.0.1:1080#Fifth\n"
            + "http://user:pw@127.0.0.1:8080#Sixth\n"
            + "hysteria2://pw@h.example:443?obfs=salamander#Seventh\n"
            + "not a link\n";

    private static List<String> exported() {
        List<String> links = new ArrayList<>();
        for (String guid : AppSettings.profileGuids()) links.add(ConfigImporter.toUri(AppSettings.getProfile(guid)));
        return links;
    }

    @Test
    public void eachLinkKindImportsAndExportImportsTheSame() {
        assertEquals(7, ConfigImporter.importConfigs(null, LINKS, "", false, false, false));
        List<String> first = exported();
        java.util.Collections.sort(first);
        assertEquals(7, first.size());

        AppSettings.removeAllProfiles();
        assertEquals(7, ConfigImporter.importConfigs(null, String.join("\n", first), "", false, false, false));
        List<String> again = exported();
        java.util.Collections.sort(again);
        assertEquals(first, again);
    }

    @Test
    public void fetchedBase64BodyReplacesTheSubscriptionsProfiles() throws Exception {
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        byte[] body = android.util.Base64.encode(LINKS.getBytes(), android.util.Base64.NO_WRAP);
        server.createContext("/sub", ex -> { ex.sendResponseHeaders(200, body.length); ex.getResponseBody().write(body); ex.close(); });
        server.start();
        String sub = AppSettings.saveSubscription("", new app.subscription.SubscriptionItem());
        com.ixrevan.android.model.ProfileConfig old = ConfigImporter.parseUri("trojan://old@o.example:443#Old");
        old.setSubscriptionId(sub);
        AppSettings.saveProfile("", old);
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/sub";
        assertEquals(7, app.subscription2.AppManagerUtil.importConfigsWithDefaults(null, url, sub, false, false, 0));
        server.stop(0);
        assertEquals(7, AppSettings.profileGuids().size());
        assertEquals(false, exported().contains(ConfigImporter.toUri(old)));
    }

    @Test
    public void textWithoutALinkImportsNothing() {
        assertEquals(0, ConfigImporter.importConfigs(null, "hello\nwireguard-less text", "", false, false, false));
        assertEquals(0, AppSettings.profileGuids().size());
    }
}
