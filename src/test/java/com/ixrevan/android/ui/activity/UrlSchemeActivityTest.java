package com.ixrevan.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.ixrevan.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.settings.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class UrlSchemeActivityTest {
    private static UrlSchemeActivity open(Intent intent) {
        UrlSchemeActivity activity = Robolectric.buildActivity(UrlSchemeActivity.class, intent).setup().get();
        for (int i = 0; i < 400 && ShadowToast.getLatestToast() == null; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        return activity;
    }

    @Test
    public void settingsModeListsTheTemplatesAndCopiesOne() {
        UrlSchemeActivity activity = Robolectric.buildActivity(UrlSchemeActivity.class,
                new Intent().putExtra("settings_mode", true)).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.settingsSection).getVisibility());
        assertEquals("ixrevan://control/update", ((EditText) activity.findViewById(R.id.updateText)).getText().toString());
        activity.findViewById(R.id.startButton).performClick();
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ixrevan://control/start", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void sharedTextWithTwoLinksImportsBoth() {
        open(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,
                "vless://id-1@a.example:443#One\ntrojan://pw@b.example:443#Two"));
        assertEquals(2, AppSettings.profileGuids().size());
        assertEquals("Configuration imported", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void importLinkImportsAConfigAndRefusesText() {
        open(new Intent(Intent.ACTION_VIEW, Uri.parse("ixrevan://import/trojan://pw@b.example:443#Two")));
        assertEquals(1, AppSettings.profileGuids().size());
        ShadowToast.reset();
        open(new Intent(Intent.ACTION_VIEW, Uri.parse("ixrevan://import/hello")));
        assertEquals("Failed", ShadowToast.getTextOfLatestToast());
        assertTrue(AppSettings.profileGuids().size() == 1);
    }
}
