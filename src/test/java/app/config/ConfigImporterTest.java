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
            + "not a link\n";

    private static List<String> exported() {
        List<String> links = new ArrayList<>();
        for (String guid : AppSettings.profileGuids()) links.add(ConfigImporter.toUri(AppSettings.getProfile(guid)));
        return links;
    }

    @Test
    public void twoLinksImportBothAndExportImportsTheSame() {
        assertEquals(2, ConfigImporter.importConfigs(null, LINKS, "", false, false, false));
        List<String> first = exported();
        java.util.Collections.sort(first);
        assertEquals(2, first.size());

        AppSettings.removeAllProfiles();
        assertEquals(2, ConfigImporter.importConfigs(null, String.join("\n", first), "", false, false, false));
        List<String> again = exported();
        java.util.Collections.sort(again);
        assertEquals(first, again);
        assertEquals("First", AppSettings.getProfiles().get(0).getSecond().getName());
    }

    @Test
    public void textWithoutALinkImportsNothing() {
        assertEquals(0, ConfigImporter.importConfigs(null, "hello\nwireguard-less text", "", false, false, false));
        assertEquals(0, AppSettings.profileGuids().size());
    }
}
