package com.ixrevan.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixrevan.android.R;
import com.ixrevan.android.testing.Snackbars;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogcatActivityTest {
    @Test
    public void showsTheAppsLinesRefreshClearsAndCopyFillsTheClipboard() throws Exception {
        Log.i("com.ixrevan.android", "older line");
        Log.w("GoLog", "core line");
        Log.i("SomeOtherTag", "not shown");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.nav_about);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.x).performClick();
        Intent logs = shadowOf(main).getNextStartedActivity();

        LogcatActivity activity = Robolectric.buildActivity(LogcatActivity.class, logs).setup().get();
        String text = waitForLogs(activity);
        assertTrue(text, text.contains("I/com.ixrevan.android(") && text.contains("): older line"));
        assertTrue(text, text.contains("W/GoLog(") && !text.contains("not shown"));

        shadowOf(activity).clickMenuItem(R.id.menu_copy);
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.toast_success), Snackbars.text(activity));

        shadowOf(activity).clickMenuItem(R.id.menu_refresh);
        assertFalse(waitForLogs(activity).contains("older line"));
        Log.i("com.ixrevan.android", "newer line");
        text = waitForLogs(Robolectric.buildActivity(LogcatActivity.class).setup().get());
        assertTrue(text, text.contains("newer line") && !text.contains("older line"));
    }

    private static String waitForLogs(LogcatActivity activity) throws InterruptedException {
        View progress = activity.getBinding().progressLayout.root;
        for (int i = 0; i < 500 && progress.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, progress.getVisibility());
        return activity.getBinding().logTextView.getText().toString();
    }
}
