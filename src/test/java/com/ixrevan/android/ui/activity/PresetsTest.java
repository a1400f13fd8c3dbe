package com.ixrevan.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrevan.android.R;
import com.ixrevan.android.service.V2RayProxyOnlyService;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import app.config.ConfigImporter;
import app.core.VpnController;
import app.core.XrayCoreManager;
import app.settings.AppSettings;
import presets.PresetsServer;

@RunWith(RobolectricTestRunner.class)
public class PresetsTest {
    @Rule public TemporaryFolder dir = new TemporaryFolder();
    private PresetsServer server;

    private PresetSearchActivity search(String presetJson) throws Exception {
        if (presetJson != null) Files.write(new File(dir.getRoot(), "p1.json").toPath(), presetJson.getBytes());
        server = new PresetsServer(dir.getRoot(), 0);
        System.setProperty("presets.api", server.url());
        return Robolectric.buildActivity(PresetSearchActivity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    static View row(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list.getChildAt(0);
    }

    /** The config that the core runs with the selected profile (proxy-only mode, so no tunnel is needed). */
    static String coreConfig() {
        Application app = RuntimeEnvironment.getApplication();
        VpnController.startServices(app);
        ServiceController<V2RayProxyOnlyService> proxy = Robolectric.buildService(V2RayProxyOnlyService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        String config = XrayCoreManager.core.getConfig();
        proxy.destroy();
        return config;
    }

    /** The preset "Work" found in the search and opened from its row. */
    private PresetInfoActivity openFromSearch() throws Exception {
        PresetSearchActivity search = search("{\"id\":\"p1\",\"name\":\"Work\",\"description\":\"office sites\",\"verified\":true,"
                + "\"settings\":{\"directDomains\":[\"example.org\"]}}");
        await(() -> search.getBinding().presetList.getAdapter() != null);
        row(search.getBinding().presetList).performClick();
        Intent open = shadowOf(search).getNextStartedActivity();

        PresetInfoActivity info = Robolectric.buildActivity(PresetInfoActivity.class, open).setup().get();
        await(() -> "Work".contentEquals(((android.widget.TextView) info.findViewById(R.id.titleText)).getText()));
        return info;
    }

    @Test
    public void searchOpenApplySelectDeselectCopyRemove() throws Exception {
        AppSettings.setSelectedGuid(AppSettings.saveProfile("", ConfigImporter.parseUri("trojan://pw@a.example.net:443")));
        AppSettings.settingsStorage().encode("pref_mode", "Proxy only");
        PresetInfoActivity info = openFromSearch();
        info.findViewById(R.id.actionButton).performClick();
        await(info::isFinishing);
        // "Apply" applies: the preset is selected and the core routes by its rules.
        assertEquals("p1", AppSettings.mainStorage().decodeString("SELECTED_PRESET"));
        assertTrue(coreConfig().contains("example.org"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((com.google.android.material.bottomnavigation.BottomNavigationView) main.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.nav_about);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.telegramButton).performClick();
        PresetSettingsActivity settings = Robolectric.buildActivity(PresetSettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.routingToggle).performClick();
        assertTrue(AppSettings.settingsStorage().decodeBool("pref_routing_preset_enabled"));
        settings.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.preset_install));
        assertEquals(PresetSearchActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        RecyclerView installed = settings.findViewById(R.id.routingList);
        assertEquals(1, installed.getAdapter().getItemCount());
        row(installed).performClick();
        assertNull(AppSettings.mainStorage().decodeString("SELECTED_PRESET"));
        assertFalse(coreConfig().contains("example.org"));
        row(installed).performClick();
        assertEquals("p1", AppSettings.mainStorage().decodeString("SELECTED_PRESET"));

        // "Copy to my presets" adds an editable copy under a new id.
        row(installed).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        RecyclerView mine = settings.findViewById(R.id.presetList);
        await(() -> mine.getAdapter().getItemCount() == 1);
        assertEquals(2, AppSettings.presetIds().size());

        row(installed).performLongClick();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        choice.getListView().performItemClick(null, 1, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> installed.getAdapter().getItemCount() == 0);
        // The copy stays when the original goes.
        assertEquals(1, mine.getAdapter().getItemCount());
    }

    @Test
    public void theInfoMenuOpensThePresetOnTheWebAndApplies() throws Exception {
        PresetInfoActivity info = openFromSearch();
        info.findViewById(R.id.presetMenuButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        assertTrue(shadowOf(info).getNextStartedActivity().getDataString().endsWith("/v2/presets/p1"));
        info.findViewById(R.id.presetMenuButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        await(info::isFinishing);
        assertTrue(AppSettings.presetIds().contains("p1"));
    }

    @Test
    public void searchWithNoMatchShowsTheEmptyState() throws Exception {
        PresetSearchActivity search = search(null);
        await(() -> search.getBinding().emptyLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.findViewById(R.id.contentView).getVisibility());
    }
}
