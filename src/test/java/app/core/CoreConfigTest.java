package app.core;

import static org.junit.Assert.*;

import android.app.Application;

import app.settings.AppSettings;
import app.subscription.RulesetItem;
import app.subscription2.ConfigBuilder;
import com.ixrevan.android.model.ConfigResult;
import com.ixrevan.android.model.EConfigType;
import com.ixrevan.android.model.ProfileConfig;
import com.tencent.mmkv.MMKV;

import java.util.Collections;

import kotlin.Pair;
import lanledor.CoreController;
import lanledor.Lanledor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoreConfigTest {
    @Test
    public void coreRunsTheSelectedProfileWithTheRulesAndRefusesABrokenConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        ProfileConfig profile = ProfileConfig.create(EConfigType.VLESS);
        profile.setName("de-1");
        profile.getOutbound().setServer("de1.example.org");
        String guid = AppSettings.saveProfile("", profile);
        AppSettings.saveRules(Collections.singletonList(new RulesetItem("lan", Collections.singletonList("geoip:private"), null, "direct", null, null, null, true, false)));

        ConfigResult result = ConfigBuilder.build(app, guid, new Pair<>("u", "p"), true);
        assertTrue(result.getStatus());
        CoreController core = Lanledor.newCoreController(null);
        core.startLoop(result.getContent(), 5);
        assertTrue(core.getIsRunning());
        assertTrue(core.getConfig().contains("de1.example.org"));
        assertTrue(core.getConfig().contains("geoip:private"));
        assertTrue(core.getConfig().contains("\"pass\":\"p\""));
        core.addTraffic("proxy", "uplink", 1200);
        assertEquals(1200, core.queryStats("proxy", "uplink"));
        core.stopLoop();

        ProfileConfig custom = ProfileConfig.create(EConfigType.CUSTOM);
        String bad = AppSettings.saveProfile("", custom);
        AppSettings.saveConfigJson(bad, "{ not json");
        assertFalse(ConfigBuilder.build(app, bad, null, true).getStatus());
        try {
            core.startLoop("{ not json", 5);
            fail();
        } catch (Exception expected) {
            assertFalse(core.getIsRunning());
        }
    }
}
