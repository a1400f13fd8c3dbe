package com.ixrevan.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.ixrevan.android.R;
import com.ixrevan.android.testing.Snackbars;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.config.ConfigImporter;
import app.settings.AppSettings;
import app.subscription.PresetItem;
import app.subscription2.HttpFetcher;

@RunWith(RobolectricTestRunner.class)
public class PresetEditActivityTest {
    /** A geosite.dat of the tags: one entry (field 1) a tag, its code in the entry's field 1. */
    private static byte[] geoFile(String... tags) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String tag : tags) {
            byte[] code = tag.getBytes(StandardCharsets.UTF_8);
            out.write(0x0a);
            out.write(code.length + 2);
            out.write(0x0a);
            out.write(code.length);
            out.write(code, 0, code.length);
        }
        return out.toByteArray();
    }

    private static ListView listIn(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Add tags → the type → the tags at the positions → OK → the outbound. */
    private static void pickTags(PresetEditActivity edit, int type, int outbound, int... positions) {
        edit.findViewById(R.id.preset_edit_add_tags).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, type, type);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView tags = listIn(picker.getWindow().getDecorView());
        for (int position : positions) tags.performItemClick(null, position, position);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, outbound, outbound);
    }

    @Test
    public void newPresetGetsRulesFromPickedGeoTags() throws Exception {
        Intent settingsIntent = SettingsActivityTest.fromAbout(R.id.telegramButton);
        PresetSettingsActivity settings = Robolectric.buildActivity(PresetSettingsActivity.class, settingsIntent).setup().get();
        Files.write(new File(HttpFetcher.getBaseDir(settings), "geosite.dat").toPath(), geoFile("Google", "cn", "ru"));
        settings.findViewById(R.id.presetActionButton).performClick();
        PresetEditActivity edit = Robolectric.buildActivity(PresetEditActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();

        Snackbars.reset();
        edit.findViewById(R.id.preset_edit_add_tags).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("geoip.dat: Not downloaded", Snackbars.text(edit));

        // The file's tags are listed; google to proxy, then cn to direct, where google shows picked and is not added again.
        pickTags(edit, 0, 0, 0);
        pickTags(edit, 0, 1, 0, 1);
        edit.findViewById(R.id.preset_edit_save).performClick();

        PresetItem stored = AppSettings.getPreset(AppSettings.presetIds().get(0));
        assertEquals(Arrays.asList("geosite:google"), stored.getSettings().getProxyDomains());
        assertEquals(Arrays.asList("geosite:cn"), stored.getSettings().getDirectDomains());
        assertTrue(edit.isFinishing());

        // Applied (its row tapped in the list), the preset's rules reach the core's routing.
        AppSettings.setSelectedGuid(AppSettings.saveProfile("", ConfigImporter.parseUri("trojan://pw@a.example.net:443")));
        AppSettings.settingsStorage().encode("pref_mode", "Proxy only");
        PresetSettingsActivity again = Robolectric.buildActivity(PresetSettingsActivity.class, settingsIntent).setup().get();
        PresetsTest.row(again.findViewById(R.id.presetList)).performClick();
        assertTrue(PresetsTest.coreConfig().contains("geosite:google"));
    }
}
