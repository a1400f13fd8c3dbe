package com.ixrevan.android.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import app.subscription2.SnackbarManager;
import com.google.android.material.snackbar.Snackbar;
import com.ixrevan.android.R;

import java.time.Duration;

/** Test helper: the messages that app.util.Logger queues as snackbars. */
public final class Snackbars {
    /** The text of the snackbar on the activity once the queued messages ran, else null. */
    public static String text(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        TextView view = activity.findViewById(R.id.snackbar_text);
        return view == null ? null : view.getText().toString();
    }

    /** Dismisses an earlier test's snackbar: Robolectric dropped the message that would time it out. */
    public static void reset() {
        Snackbar shown = (Snackbar) SnackbarManager.currentSnackbar.get();
        if (shown != null) shown.dismiss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
