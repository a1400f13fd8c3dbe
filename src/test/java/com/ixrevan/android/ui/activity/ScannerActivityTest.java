package com.ixrevan.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.ixrevan.android.R;
import com.ixrevan.android.testing.Snackbars;
import app.settings.AppSettings;
import app.subscription2.BarcodeCodec;
import app.ui.main.ProfilesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScannerActivityTest {
    @org.junit.Before
    public void dropEarlierSnackbar() throws Exception {
        Snackbars.reset();
    }

    private static final String VLESS = "vless://3f1c0e4a-1111-2222-3333-444455556666@a.example:443?security=tls&type=ws#First";
    private static final String TROJAN = "trojan://pass@t.example:443?sni=t.example#Second";
    private MainActivity main;
    private Intent toScanner;

    /** Starts the scanner from the Profiles page, as its menu does. */
    private ScannerActivity openScanner() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProfilesFragment) ((ProfilesFragment) f).scanQrCode();
        }
        toScanner = shadowOf(main).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ScannerActivity.class, toScanner).setup().get();
    }

    /** Hands the scanner's result back to the Profiles page; waits for its import to store the expected count and tell of it. */
    private void returnToProfiles(ScannerActivity scanner, int expected) throws InterruptedException {
        shadowOf(main).receiveResult(toScanner, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        for (int i = 0; i < 800 && AppSettings.profileGuids().size() < expected; i++) Thread.sleep(25);
        for (int i = 0; i < 800 && Snackbars.text(main) == null; i++) Thread.sleep(25);
    }

    private void pick(ScannerActivity scanner, Bitmap picture) throws Exception {
        File file = new File(scanner.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        scanner.findViewById(R.id.scan_from_picture).performClick();
        Intent toPicker = shadowOf(scanner).getNextStartedActivityForResult().intent;
        shadowOf(scanner).receiveResult(toPicker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void cameraScanWithTwoLinksImportsBoth() throws Exception {
        int before = AppSettings.profileGuids().size();
        ScannerActivity scanner = openScanner();
        scanner.findViewById(R.id.scan_with_camera).performClick();
        Intent toCamera = shadowOf(scanner).getNextStartedActivityForResult().intent;
        shadowOf(scanner).receiveResult(toCamera, Activity.RESULT_OK, new Intent().putExtra("quickie-value", VLESS + "\n" + TROJAN));
        returnToProfiles(scanner, before + 2);
        assertEquals(before + 2, AppSettings.profileGuids().size());
    }

    /** The intent of the launcher's shortcut that the launcher activity's android.app.shortcuts resource declares; its target is exported. */
    private static Intent launcherShortcut() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.content.pm.PackageManager pm = app.getPackageManager();
        Intent launch = pm.getLaunchIntentForPackage(app.getPackageName());
        android.os.Bundle meta = pm.getActivityInfo(launch.getComponent(), android.content.pm.PackageManager.GET_META_DATA).metaData;
        android.content.res.XmlResourceParser xml = app.getResources().getXml(meta.getInt("android.app.shortcuts"));
        String ns = "http://schemas.android.com/apk/res/android";
        while (xml.next() != org.xmlpull.v1.XmlPullParser.START_TAG || !xml.getName().equals("intent")) { }
        Intent intent = new Intent(xml.getAttributeValue(ns, "action")).setClassName(xml.getAttributeValue(ns, "targetPackage"), xml.getAttributeValue(ns, "targetClass"));
        assertTrue(pm.getActivityInfo(intent.getComponent(), 0).exported);
        return intent;
    }

    @Test
    public void shortcutScanWithTwoLinksImportsBothThenOpensMain() throws Exception {
        int before = AppSettings.profileGuids().size();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent fromLauncher = launcherShortcut();
        assertEquals(ScScannerActivity.class.getName(), fromLauncher.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<ScScannerActivity> shortcutScreen = Robolectric.buildActivity(ScScannerActivity.class, fromLauncher).setup();
        ScScannerActivity shortcut = shortcutScreen.get();
        Intent toScanner = shadowOf(shortcut).getNextStartedActivityForResult().intent;
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, toScanner).setup().get();
        scanner.findViewById(R.id.scan_with_camera).performClick();
        Intent toCamera = shadowOf(scanner).getNextStartedActivityForResult().intent;
        shadowOf(scanner).receiveResult(toCamera, Activity.RESULT_OK, new Intent().putExtra("quickie-value", VLESS + "\n" + TROJAN));
        shadowOf(shortcut).receiveResult(toScanner, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // The shortcut has finished, and the import goes on after its screen is destroyed.
        shortcutScreen.pause().stop().destroy();
        for (int i = 0; i < 800 && AppSettings.profileGuids().size() < before + 2; i++) Thread.sleep(25);
        assertEquals(before + 2, AppSettings.profileGuids().size());
        // The message sits on the shortcut's screen, or on the last resumed one where it has finished.
        for (int i = 0; i < 800 && Snackbars.text(shortcut) == null && Snackbars.text(scanner) == null; i++) Thread.sleep(25);
        String message = Snackbars.text(shortcut) != null ? Snackbars.text(shortcut) : Snackbars.text(scanner);
        assertEquals(shortcut.getString(R.string.toast_success), message);
        assertEquals(MainActivity.class.getName(), shadowOf(shortcut).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shortcut.isFinishing());
    }

    @Test
    public void pickedPictureWithQrImportsItsProfile() throws Exception {
        int before = AppSettings.profileGuids().size();
        ScannerActivity scanner = openScanner();
        pick(scanner, BarcodeCodec.encode(TROJAN));
        returnToProfiles(scanner, before + 1);
        assertEquals(before + 1, AppSettings.profileGuids().size());
    }

    @Test
    public void pickedPictureWithoutQrShowsError() throws Exception {
        ScannerActivity scanner = openScanner();
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(-1);
        pick(scanner, blank);
        assertEquals(scanner.getString(R.string.toast_decoding_failed), Snackbars.text(scanner));
        assertFalse(scanner.isFinishing());
    }
}
