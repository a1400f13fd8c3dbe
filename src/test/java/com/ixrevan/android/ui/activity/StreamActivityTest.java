package com.ixrevan.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrevan.android.R;
import app.config.ConfigImporter;
import app.settings.AppSettings;
import app.subscription.SubscriptionItem;
import app.subscription2.BarcodeCodec;
import com.ixrevan.android.testing.Snackbars;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import vault.VaultServer;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** Sending a profile to another device through the vault (the stand-in server on 127.0.0.1). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StreamActivityTest {
    private static final String ID = "5f2b9c0d1e3a4b67";
    private static final String TROJAN = "trojan://pass@t.example:443?sni=t.example#Sent";
    private VaultServer server;
    private MainActivity main;

    @Before
    public void startVault() throws Exception {
        app.subscription2.SnackbarManager.queue.clear();
        Snackbars.reset();
        server = VaultServer.launch(0);
        System.setProperty("vault.url", "ws://127.0.0.1:" + server.getPort());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, ID);
    }

    @After
    public void stopVault() throws Exception {
        server.stop();
    }

    /** Opens Receive from another device in the Profiles page's options dialog; returns what its QR code reads. */
    private String showDeviceIdQr() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.onMenuItemSelected(0, new RoboMenuItem(R.id.show_options));
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (main.getString(R.string.menu_receive).equals(list.getAdapter().getItem(i))) list.performItemClick(null, i, i);
        }
        ImageView qr = ShadowDialog.getLatestDialog().findViewById(R.id.qrImageView);
        return BarcodeCodec.decode(((BitmapDrawable) qr.getDrawable()).getBitmap());
    }

    @Test
    public void deviceIdQrDecodesToTheId() {
        assertEquals(ID, showDeviceIdQr());
    }

    /** Sends what the intent [send] names to the scanned key; returns once the screen has closed and the profile count is no longer before. */
    private static StreamActivity send(Intent send, String scanned, int before) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        StreamActivity stream = Robolectric.buildActivity(StreamActivity.class, send).setup().get();
        Intent toCamera = shadowOf(stream).getNextStartedActivityForResult().intent;
        shadowOf(stream).receiveResult(toCamera, Activity.RESULT_OK, new Intent().putExtra("quickie-value", scanned));
        for (int i = 0; i < 2400 && !(stream.isFinishing() && AppSettings.profileGuids().size() != before); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return stream;
    }

    @Test
    public void selectedProfileSentFromTheMenuIsImportedOnTheScannedDevice() throws Exception {
        AppSettings.saveProfile("", ConfigImporter.parseUri(TROJAN));
        String scanned = showDeviceIdQr();
        ((RecyclerView) main.findViewById(R.id.confList)).getChildAt(0).findViewById(R.id.container).performClick();
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.send_profile, 0);
        int before = AppSettings.profileGuids().size();
        StreamActivity stream = send(shadowOf(main).getNextStartedActivity(), scanned, before);
        assertTrue(stream.isFinishing());
        assertEquals(before + 1, AppSettings.profileGuids().size());
        assertEquals("Sent", AppSettings.getProfile(AppSettings.profileGuids().get(before)).getName());
        // The receiving side tells of its import too.
        for (int i = 0; i < 2400 && !main.getString(R.string.toast_success).equals(Snackbars.text(main)); i++) Thread.sleep(25);
        assertEquals(main.getString(R.string.toast_success), Snackbars.text(main));
    }

    @Test
    public void subscriptionSentFromItsShareDialogIsFetchedOnTheScannedDevice() throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/sub", ex -> {
            byte[] body = TROJAN.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        http.start();
        try {
            SubscriptionItem sub = new SubscriptionItem();
            sub.setRemarks("Mine");
            sub.setUrl("http://127.0.0.1:" + http.getAddress().getPort() + "/sub");
            // Without auto-update, so that the card's long press has nothing to turn off (and no message to show).
            sub.setAutoUpdate(false);
            AppSettings.saveSubscription("", sub);
            String scanned = showDeviceIdQr();
            // The subscription's editor from its card's menu (Edit); Share, then Send to another device.
            ((RecyclerView) main.findViewById(R.id.subList)).getChildAt(0).findViewById(R.id.item_container).performLongClick();
            shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
            SubEditActivity edit = Robolectric.buildActivity(SubEditActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            edit.findViewById(R.id.sub_share).performClick();
            shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(2);
            int before = AppSettings.profileGuids().size();
            assertTrue(send(shadowOf(edit).getNextStartedActivity(), scanned, before).isFinishing());
            assertEquals(before + 1, AppSettings.profileGuids().size());
            // The receiving side's import ends with its message (no later message reaches the next test).
            for (int i = 0; i < 2400 && !main.getString(R.string.toast_success).equals(Snackbars.text(main)); i++) Thread.sleep(25);
            assertEquals(main.getString(R.string.toast_success), Snackbars.text(main));
        } finally {
            http.stop(0);
        }
    }

    @Test
    public void unreachableVaultClosesBothSidesWithTheirMessages() throws Exception {
        System.setProperty("vault.url", "ws://127.0.0.1:1");
        showDeviceIdQr();
        for (int i = 0; i < 2400 && Snackbars.text(main) == null; i++) Thread.sleep(25);
        assertEquals(main.getString(R.string.error_import_not_configured), Snackbars.text(main));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Snackbars.reset();
        Intent toStream = new Intent(main, StreamActivity.class).putExtra("config_guid", AppSettings.saveProfile("", ConfigImporter.parseUri(TROJAN)));
        StreamActivity stream = send(toStream, ID, -1);
        assertTrue(stream.isFinishing());
        assertEquals(stream.getString(R.string.camera_api_not_supported), Snackbars.text(stream));
    }
}
