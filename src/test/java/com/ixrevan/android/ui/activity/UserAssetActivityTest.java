package com.ixrevan.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import W3.AssetCatalog;

import app.settings.AppSettings;
import com.ixrevan.android.R;
import com.ixrevan.android.testing.Snackbars;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UserAssetActivityTest {
    @Before
    public void dropEarlierSnackbar() {
        Snackbars.reset();
    }

    /** A document provider for the picker's answer: the file name and its bytes. */
    public static class Picked extends ContentProvider {
        static File file;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[] {uri.getLastPathSegment()});
            return cursor;
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The asset screen as Settings (opened from About on the main screen) starts it. */
    private static ActivityController<UserAssetActivity> openFromSettings() {
        Intent intent = SettingsActivityTest.fromAbout(R.id.address);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        ((SettingsActivity.SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settingsContainer))
                .findPreference("pref_user_assets").performClick();
        return Robolectric.buildActivity(UserAssetActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
    }

    private static TextView row(UserAssetActivity activity, int index, int id) {
        RecyclerView list = activity.findViewById(R.id.assetList);
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(index).findViewById(id);
    }

    private static UserAssetUrlActivity editor(Intent intent, String name, String url) {
        UserAssetUrlActivity editor = Robolectric.buildActivity(UserAssetUrlActivity.class, intent).setup().get();
        editor.getBinding().remarksEdit.setText(name);
        editor.getBinding().urlEdit.setText(url);
        editor.getBinding().saveRow.performClick();
        return editor;
    }

    @Test
    public void geoFileAddedByUrlIsDownloadedListedAndDeleted() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            ex.sendResponseHeaders(200, 5);
            ex.getResponseBody().write("geo!\n".getBytes());
            ex.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        AppSettings.settingsStorage().encode("pref_geo_files_sources", base);
        ActivityController<UserAssetActivity> controller = openFromSettings();
        UserAssetActivity activity = controller.get();

        shadowOf(activity).clickMenuItem(R.id.asset_add_url);
        Intent add = shadowOf(activity).getNextStartedActivity();
        // A URL that is not http(s) is refused and the editor stays open.
        UserAssetUrlActivity refused = editor(add, "my.dat", "ftp://127.0.0.1/my.dat");
        assertEquals("Invalid URL", Snackbars.text(refused));
        Snackbars.reset();
        assertFalse(refused.isFinishing());
        assertTrue(editor(add, "my.dat", base + "my.dat").isFinishing());

        controller.pause().resume();
        assertEquals("my.dat", row(activity, 0, R.id.assetName).getText().toString());
        assertEquals("Not downloaded", row(activity, 0, R.id.assetInfo).getText().toString());

        shadowOf(activity).clickMenuItem(R.id.asset_download);
        for (int i = 0; i < 250 && !row(activity, 0, R.id.assetInfo).getText().toString().startsWith("5 B • "); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop(0);
        assertTrue(row(activity, 0, R.id.assetInfo).getText().toString().startsWith("5 B • "));
        assertTrue(new File(activity.getExtDir(), "geoip.dat").isFile());

        ((android.view.View) row(activity, 0, R.id.assetName).getParent()).performClick();
        UserAssetUrlActivity edit = Robolectric.buildActivity(UserAssetUrlActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        edit.getBinding().deleteRow.performClick();
        assertFalse(new File(activity.getExtDir(), "my.dat").exists());
        controller.pause().resume();
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.assetList)).getAdapter().getItemCount());
    }

    @Test
    public void pickedFileIsCopiedInAndTheSameNameAgainIsRefused() throws Exception {
        Picked.file = File.createTempFile("picked", ".dat");
        Files.write(Picked.file.toPath(), new byte[2048]);
        Robolectric.buildContentProvider(Picked.class).create("picked");
        UserAssetActivity activity = openFromSettings().get();
        Intent picked = new Intent().setData(Uri.parse("content://picked/docs/custom.dat"));

        shadowOf(activity).clickMenuItem(R.id.asset_add_file);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, picked);
        assertEquals(2048, new File(activity.getExtDir(), "custom.dat").length());
        assertEquals("custom.dat", row(activity, 0, R.id.assetName).getText().toString());
        assertTrue(row(activity, 0, R.id.assetInfo).getText().toString().startsWith("2.0 KB • "));

        shadowOf(activity).clickMenuItem(R.id.asset_add_file);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        assertEquals("A geo file with this name exists", Snackbars.text(activity));
        assertEquals(1, AppSettings.assetUrls().size());
    }

    @Test
    public void theSourcePickedForTheBuiltInFilesIsStored() {
        UserAssetActivity activity = openFromSettings().get();
        activity.findViewById(R.id.assetSourceRow).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertEquals(AssetCatalog.urls.get(1), UserAssetActivity.selectedAssetUrl());
        assertEquals(AssetCatalog.urls.get(1), ((TextView) activity.findViewById(R.id.assetSource)).getText().toString());
    }
}
