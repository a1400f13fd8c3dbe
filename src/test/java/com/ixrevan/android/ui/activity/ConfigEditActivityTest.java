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
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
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
        ((EditText) edit.findViewById(R.id.ruleRemarks)).setText("renamed");
        shadowOf(edit).clickMenuItem(R.id.edit_save_config);
        assertTrue(edit.isFinishing());
        ProfileConfig saved = AppSettings.getProfile(guid);
        assertEquals("b.example", saved.getOutbound().getServer());
        assertEquals(Integer.valueOf(8443), saved.getOutbound().getPort());
        assertEquals("ws", saved.getOutbound().getParams().get("type"));
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("renamed", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.remarks)).getText().toString());
    }

    /** The Profiles page's app bar overflow: New profile, then the type [type] from its list; returns the editor it starts. */
    private static Intent newProfileFromMenu(MainActivity main, EConfigType type) {
        androidx.appcompat.widget.Toolbar toolbar = main.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.new_profile, 0);
        android.widget.ListView types = ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < types.getCount(); i++) {
            if (type.name().equals(types.getItemAtPosition(i))) types.performItemClick(null, i, i);
        }
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void newWireGuardProfileRefusesBadPortThenStoresKeysAndEndpoint() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = newProfileFromMenu(main, EConfigType.WIREGUARD);
        assertEquals(ConfigEditActivity.class.getName(), intent.getComponent().getClassName());
        ConfigEditActivity edit = Robolectric.buildActivity(ConfigEditActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.edit_server)).setText("wg.example");
        EditText port = edit.findViewById(R.id.rulePort);
        port.setText("70000");
        assertFalse(edit.saveServer());
        assertEquals(edit.getString(R.string.edit_error_port), ShadowToast.getTextOfLatestToast());
        assertEquals(0, AppSettings.profileGuids().size());

        port.setText("51820");
        ((EditText) edit.findViewById(R.id.edit_private_key)).setText("priv");
        ((EditText) edit.findViewById(R.id.edit_public_key)).setText("pub");
        assertTrue(edit.saveServer());
        ProfileConfig saved = AppSettings.getProfile(AppSettings.profileGuids().get(0));
        assertEquals(EConfigType.WIREGUARD, saved.getConfigType());
        assertEquals("priv", saved.getOutbound().getSettings().getPrivateKey());
        assertEquals("wg.example:51820", saved.getOutbound().getSettings().getPeers().get(0).getEndpoint());
    }

    @Test
    public void newSocksProfileWithoutAUserGoesToTheCoreWithoutUsers() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ConfigEditActivity edit = Robolectric.buildActivity(ConfigEditActivity.class, newProfileFromMenu(main, EConfigType.SOCKS)).setup().get();
        ((EditText) edit.findViewById(R.id.edit_server)).setText("s.example");
        ((EditText) edit.findViewById(R.id.rulePort)).setText("1080");
        assertTrue(edit.saveServer());
        String config = app.subscription2.ConfigBuilder.build(main, AppSettings.profileGuids().get(0), null, false).getContent();
        com.google.gson.JsonObject server = com.google.gson.JsonParser.parseString(config).getAsJsonObject().getAsJsonArray("outbounds").get(0)
                .getAsJsonObject().getAsJsonObject("settings").getAsJsonArray("servers").get(0).getAsJsonObject();
        assertEquals("s.example", server.get("address").getAsString());
        assertFalse(server.has("users"));
    }

    @Test
    public void customConfigFromItsRowRefusesBadJsonAndStoresValidJson() {
        ProfileConfig custom = new ProfileConfig(EConfigType.CUSTOM, "c", "", "", "", false, 0L, null);
        String guid = AppSettings.saveProfile("", custom);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) main.findViewById(R.id.confList)).getChildAt(0).findViewById(R.id.share_icon).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CustomConfigEditActivity.class.getName(), intent.getComponent().getClassName());
        CustomConfigEditActivity edit = Robolectric.buildActivity(CustomConfigEditActivity.class, intent).setup().get();
        EditText editor = edit.findViewById(R.id.custom_editor);
        editor.setText("{not json");
        assertFalse(edit.saveConfig());
        ((android.content.ClipboardManager) edit.getSystemService(android.content.Context.CLIPBOARD_SERVICE)).setPrimaryClip(
                android.content.ClipData.newPlainText("c", "{\"outbounds\":[{\"protocol\":\"freedom\",\"tag\":\"direct\"}]}"));
        edit.getBinding().paste.performClick();
        assertTrue(edit.saveConfig());
        assertEquals("freedom", AppSettings.getProfile(guid).getV2rayConfig().getOutbounds().get(0).getProtocol());
        assertTrue(AppSettings.configJson(guid).contains("direct"));
    }
}
