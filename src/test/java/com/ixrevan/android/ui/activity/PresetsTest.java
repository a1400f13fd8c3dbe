package com.ixrevan.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrevan.android.R;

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
import org.robolectric.shadows.ShadowDialog;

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

    private static View row(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list.getChildAt(0);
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
    public void searchOpenApplySelectDeselectRemove() throws Exception {
        PresetInfoActivity info = openFromSearch();
        info.findViewById(R.id.actionButton).performClick();
        await(info::isFinishing);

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
        assertEquals("p1", AppSettings.mainStorage().decodeString("SELECTED_PRESET"));
        row(installed).performClick();
        assertNull(AppSettings.mainStorage().decodeString("SELECTED_PRESET"));

        row(installed).performLongClick();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        choice.getListView().performItemClick(null, 1, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> installed.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.emptyLayout).getVisibility());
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
