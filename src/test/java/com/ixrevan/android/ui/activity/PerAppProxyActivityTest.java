package com.ixrevan.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.settings.AppSettings;
import app.subscription.AppInfo;
import com.ixrevan.android.R;

import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PerAppProxyActivityTest {
    private static void install(String pkg, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static void waitFor(PerAppProxyActivity activity) throws InterruptedException {
        for (int i = 0; i < 400 && activity.adapter == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void clickRow(RecyclerView list, String pkg) {
        list.measure(1000, 4000);
        list.layout(0, 0, 1000, 4000);
        for (int i = 1; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.perAppTitle);
            if (pkg.contentEquals(title.getText())) list.getChildAt(i).performClick();
        }
    }

    private static Set<String> shown(PerAppProxyActivity activity) {
        Set<String> names = new HashSet<>();
        for (Object app : activity.adapter.apps) names.add(((AppInfo) app).getPackageName());
        return names;
    }

    @Test
    public void selectedAppsAndBypassAreStoredWhereTheTunnelReadsThem() throws Exception {
        install("org.example.browser", "Browser", 0);
        install("org.example.mail", "Mail", 0);
        install("android.sys.tool", "Tool", ApplicationInfo.FLAG_SYSTEM);

        // From the settings screen's per-app switch.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                new Intent().putExtra("settings_mode", "settings_mode_traffic")).setup().get();
        SettingsActivity.SettingsFragment fragment =
                (SettingsActivity.SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settingsContainer);
        fragment.findPreference("pref_per_app_proxy").performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(PerAppProxyActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<PerAppProxyActivity> controller = Robolectric.buildActivity(PerAppProxyActivity.class, intent).setup();
        PerAppProxyActivity activity = controller.get();
        waitFor(activity);
        clickRow(activity.getBinding().recyclerView, "org.example.browser");
        clickRow(activity.getBinding().recyclerView, "org.example.mail");
        activity.getBinding().bypassAppsSwitch.performClick();

        // Hide system apps, then search "mail": one row; the selection carries over.
        activity.getBinding().filterRow.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(shown(activity).contains("org.example.browser"));
        assertTrue(!shown(activity).contains("android.sys.tool"));
        activity.getBinding().searchInput.setText("mail");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(Collections.singleton("org.example.mail"), shown(activity));
        controller.pause();

        Set<String> expected = new HashSet<>();
        expected.add("org.example.browser");
        expected.add("org.example.mail");
        assertEquals(expected, AppSettings.settingsStorage().decodeStringSet("pref_per_app_proxy_set"));
        assertTrue(AppSettings.settingsStorage().decodeBool("pref_bypass_apps"));
    }

    @Test
    public void theMenuSelectsAllListedAppsOrInvertsTheSelection() throws Exception {
        install("org.example.browser", "Browser", 0);
        install("org.example.mail", "Mail", 0);
        RoutingSettingsActivity routing = Robolectric.buildActivity(RoutingSettingsActivity.class, SettingsActivityTest.fromAbout(R.id.emailButton)).setup().get();
        routing.getBinding().perAppProxyRow.performClick();
        PerAppProxyActivity activity = Robolectric.buildActivity(PerAppProxyActivity.class, shadowOf(routing).getNextStartedActivity()).setup().get();
        waitFor(activity);
        activity.getBinding().menuRow.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        assertEquals(shown(activity), activity.adapter.selected);
        activity.getBinding().menuRow.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        assertTrue(activity.adapter.selected.isEmpty());
    }
}
