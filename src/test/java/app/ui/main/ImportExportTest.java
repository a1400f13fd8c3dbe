package app.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.settings.AppSettings;
import app.subscription.SubscriptionItem;
import com.ixrevan.android.R;
import com.ixrevan.android.model.EConfigType;
import com.ixrevan.android.model.ProfileConfig;
import com.ixrevan.android.model.V2rayConfig;
import com.ixrevan.android.testing.Snackbars;
import com.ixrevan.android.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Import from the Profiles page menu (clipboard, typed text, file) and export, from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class ImportExportTest {
    private static final String PRIV = "YWFhYWFhYWFhYWFhYWFhYWFhYWFhYWFhYWFhYWFhYWE=", PUB = "YmJiYmJiYmJiYmJiYmJiYmJiYmJiYmJiYmJiYmJiYmI=";
    private static final String LINKS = "vless://id-1@a.example:443?security=tls#One\n"
            + "ss://YWVzLTI1Ni1nY206c2VjcmV0@10.0.0.2:8388#Two\n"
            + "trojan://pw@t.example:443#Three\n"
            + "wireguard://" + Uri.encode(PRIV) + "@wg.example:51820?publickey=" + PUB + "&address=10.0.0.2/32,fd00::2/128&mtu=1280#Four";
    private static final String WG_TEXT = "[Interface]\nPrivateKey = " + PRIV + "\nAddress = 10.1.0.2/32, fd01::2/128\nDNS = 1.1.1.1\n\n"
            + "[Peer]\nPublicKey = " + PUB + "\nAllowedIPs = 0.0.0.0/0\nEndpoint = [2001:db8::1]:51820\n";
    private static final String JSON = "[{\"remarks\":\"J1\",\"inbounds\":[],\"outbounds\":[{\"protocol\":\"freedom\"}]},"
            + "{\"remarks\":\"J2\",\"inbounds\":[],\"outbounds\":[]}]";

    private MainActivity activity;

    private MainActivity start() {
        Snackbars.reset();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void menu(int id) {
        activity.onMenuItemSelected(0, new RoboMenuItem(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clip(String text) {
        ((ClipboardManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /** Waits for the import's message ("Done" or "Failed"), then dismisses it. */
    private String toast() throws InterruptedException {
        for (int i = 0; i < 800 && Snackbars.text(activity) == null; i++) Thread.sleep(20);
        String text = Snackbars.text(activity);
        Snackbars.reset();
        return text;
    }

    private static List<String> links() {
        List<String> out = new ArrayList<>();
        for (String guid : AppSettings.profileGuids()) out.add(app.config.ConfigImporter.toUri(AppSettings.getProfile(guid)));
        Collections.sort(out);
        return out;
    }

    private static ProfileConfig only(EConfigType type) {
        for (String guid : AppSettings.profileGuids()) if (AppSettings.getProfile(guid).getConfigType() == type) return AppSettings.getProfile(guid);
        throw new AssertionError(type);
    }

    @Test
    public void clipboardWithLinksOfEachKindImportsAllAndExportReimportsTheSame() throws Exception {
        start();
        clip(LINKS);
        menu(R.id.import_clipboard);
        assertEquals("Done", toast());
        assertEquals(4, AppSettings.profileGuids().size());
        V2rayConfig.Outbound.Settings wg = only(EConfigType.WIREGUARD).getOutbound().getSettings();
        assertEquals(PRIV, wg.getPrivateKey());
        assertEquals(List.of("10.0.0.2/32", "fd00::2/128"), wg.getAddresses());
        assertEquals("wg.example:51820", wg.getPeers().get(0).getEndpoint());

        List<String> exported = links();
        menu(R.id.export_all);
        assertEquals("4 profiles", toast());
        AppSettings.removeAllProfiles();
        menu(R.id.import_clipboard);
        assertEquals("Done", toast());
        assertEquals(exported, links());
    }

    @Test
    public void typedWireGuardTextImportsOneProfile() throws Exception {
        start();
        menu(R.id.import_text);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(dialog.getWindow().getDecorView()).setText(WG_TEXT);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Done", toast());
        ProfileConfig wg = only(EConfigType.WIREGUARD);
        assertEquals(List.of("10.1.0.2/32", "fd01::2/128"), wg.getOutbound().getSettings().getAddresses());
        assertEquals("[2001:db8::1]:51820", wg.getOutbound().getSettings().getPeers().get(0).getEndpoint());
        // The stored profile goes out as a link and comes back the same.
        AppSettings.removeAllProfiles();
        assertEquals(1, app.config.ConfigImporter.importConfigs(null, app.config.ConfigImporter.toUri(wg), "", true, false, false));
        assertEquals(wg.getOutbound(), only(EConfigType.WIREGUARD).getOutbound());
    }

    private static EditText editText(android.view.View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void pickedJsonFileImportsEachConfig() throws Exception {
        start();
        File file = File.createTempFile("configs", ".json");
        Files.write(file.toPath(), JSON.getBytes());
        menu(R.id.import_file);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals("Done", toast());
        assertEquals(2, AppSettings.profileGuids().size());
        assertEquals(List.of("J2", "J1"), List.of(AppSettings.getProfile(AppSettings.profileGuids().get(0)).getName(), AppSettings.getProfile(AppSettings.profileGuids().get(1)).getName()));
    }

    @Test
    public void subscriptionMenuExportCopiesItsLinks() throws Exception {
        SubscriptionItem item = new SubscriptionItem();
        item.setUrl("http://127.0.0.1:1/sub");
        String sub = AppSettings.saveSubscription("", item);
        ProfileConfig p = app.config.ConfigImporter.parseUri("trojan://pw@t.example:443#Mine");
        p.setSubscriptionId(sub);
        AppSettings.saveProfile("", p);
        start();
        ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(R.id.subList)).getChildAt(0).findViewById(R.id.more_button).performClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals(app.config.ConfigImporter.toUri(p), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void textWithoutAProfileShowsTheFailure() throws Exception {
        start();
        clip("just some words");
        menu(R.id.import_clipboard);
        assertEquals("Failed", toast());
        assertTrue(AppSettings.profileGuids().isEmpty());
        clip("");
        menu(R.id.import_clipboard);
        assertEquals(activity.getString(R.string.clipboard_empty), toast());
    }
}
