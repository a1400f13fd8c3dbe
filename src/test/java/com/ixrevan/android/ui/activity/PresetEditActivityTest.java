package com.ixrevan.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrevan.android.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.settings.AppSettings;
import app.subscription.PresetItem;
import app.subscription.PresetItemSettings;

@RunWith(RobolectricTestRunner.class)
public class PresetEditActivityTest {
    @Test
    public void addsRuleToStoredLocalPreset() {
        PresetItem preset = new PresetItem();
        preset.setId("local1");
        preset.setName("Mine");
        preset.setSettings(new PresetItemSettings(true, true, Arrays.asList("a.org"), Arrays.asList(), Arrays.asList()));
        AppSettings.addPreset(preset, false);

        PresetSettingsActivity settings = Robolectric.buildActivity(PresetSettingsActivity.class).setup().get();
        RecyclerView list = settings.findViewById(R.id.presetList);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).findViewById(R.id.preset_add).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();

        PresetEditActivity edit = Robolectric.buildActivity(PresetEditActivity.class, open).setup().get();
        edit.getWindow().getDecorView().findViewWithTag("add_proxy").performClick();
        LinearLayout proxyRows = edit.getWindow().getDecorView().findViewWithTag("proxy");
        ((EditText) ((LinearLayout) proxyRows.getChildAt(0)).getChildAt(0)).setText("geosite:google");
        edit.findViewById(R.id.preset_edit_save).performClick();

        PresetItem stored = AppSettings.getPreset("local1");
        assertEquals(Arrays.asList("geosite:google"), stored.getSettings().getProxyDomains());
        assertEquals(Arrays.asList("a.org"), stored.getSettings().getDirectDomains());
        assertEquals(true, edit.isFinishing());
    }
}
