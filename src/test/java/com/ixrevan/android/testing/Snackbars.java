package com.ixrevan.android.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import app.subscription2.SnackbarManager;
import com.ixrevan.android.R;

/** Test helper: the messages that app.util.Logger queues as snackbars. */
public final class Snackbars {
    /**
     * The text of the snackbar on the activity once the queued messages ran, else null. Messages
     * show one at a time, so the clock moves on until the earlier ones have timed out.
     */
    public static String text(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 40 && !SnackbarManager.queue.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        }
        TextView view = activity.findViewById(R.id.snackbar_text);
        return view == null ? null : view.getText().toString();
    }

    /** Forgets an earlier test's snackbar: Robolectric dropped the message that would time it out. */
    public static void reset() {
        Object shown = SnackbarManager.currentSnackbar.get();
        if (shown != null) {
            android.view.View view = ((com.google.android.material.snackbar.Snackbar) shown).getView();
            if (view.getParent() != null) ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
        SnackbarManager.currentSnackbar.clear();
        SnackbarManager.queue.clear();
        try {
            Class<?> material = Class.forName("com.google.android.material.snackbar.SnackbarManager");
            java.lang.reflect.Method getInstance = material.getDeclaredMethod("getInstance");
            getInstance.setAccessible(true);
            Object manager = getInstance.invoke(null);
            for (String field : new String[] {"currentSnackbar", "nextSnackbar"}) {
                java.lang.reflect.Field f = material.getDeclaredField(field);
                f.setAccessible(true);
                f.set(manager, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
