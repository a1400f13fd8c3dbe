package com.ixrevan.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.config.ConfigImporter;
import app.settings.AppSettings;
import com.ixrevan.android.R;
import com.ixrevan.android.model.EConfigType;
import com.ixrevan.android.model.ProfileConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConfigEditActivityTest {
    @Test
    public void editFromProfilesListSavesServerAndPortAndRefusesEmptyServer() {
        String guid = AppSettings.saveProfile("", ConfigImporter.parseUri("vless://id1@a.example:443?type=ws#first"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.confList);
        list.getChildAt(0).findViewById(R.id.share_icon).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ConfigEditActivity.class.getName(), intent.getComponent().getClassName());

        ConfigEditActivity edit = Robolectric.buildActivity(ConfigEditActivity.class, intent).setup().get();
        EditText server = edit.findViewById(R.id.edit_server), port = edit.findViewById(R.id.rulePort);
        assertEquals("a.example", server.getText().toString());
        server.setText("");
        shadowOf(edit).clickMenuItem(R.id.edit_save_config);
        assertEquals(edit.getString(R.string.edit_error_server), ShadowToast.getTextOfLatestToast());
        assertEquals("a.example", AppSettings.getProfile(guid).getOutbound().getServer());

        server.setText("b.example");
        port.setText("8443");
        shadowOf(edit).clickMenuItem(R.id.edit_save_config);
        assertTrue(edit.isFinishing());
        ProfileConfig saved = AppSettings.getProfile(guid);
        assertEquals("b.example", saved.getOutbound().getServer());
        assertEquals(Integer.valueOf(8443), saved.getOutbound().getPort());
        assertEquals("ws", saved.getOutbound().getParams().get("type"));
    }

    @Test
    public void customConfigRefusesBadJsonAndStoresValidJson() {
        ProfileConfig custom = new ProfileConfig(EConfigType.CUSTOM, "c", "", "", "", false, 0L, null);
        String guid = AppSettings.saveProfile("", custom);
        Intent intent = new Intent().putExtra("guid", guid);
        CustomConfigEditActivity edit = Robolectric.buildActivity(CustomConfigEditActivity.class, intent).setup().get();
        EditText editor = edit.findViewById(R.id.custom_editor);
        editor.setText("{not json");
        assertFalse(edit.saveConfig());
        editor.setText("{\"outbounds\":[{\"protocol\":\"freedom\",\"tag\":\"direct\"}]}");
        assertTrue(edit.saveConfig());
        assertEquals("freedom", AppSettings.getProfile(guid).getV2rayConfig().getOutbounds().get(0).getProtocol());
        assertTrue(AppSettings.configJson(guid).contains("direct"));
    }
}
