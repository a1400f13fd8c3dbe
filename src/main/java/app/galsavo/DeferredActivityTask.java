/*
 * Runnable that carries out one deferred UI action on its target, chosen by kind. Kind 0 scrolls a
 * LogcatActivity's scroll view, kind 1 refreshes a settings fragment's preferences, kind 2 shows a
 * message and closes a StreamActivity, and any other kind does nothing. The target is cast
 * according to kind, so it must be of the type that kind expects or run() throws
 * ClassCastException.
 */
package app.galsavo;

import android.app.Activity;


import com.ixrevan.android.ui.activity.LogcatActivity;
import com.ixrevan.android.ui.activity.SettingsActivity;
import com.ixrevan.android.ui.activity.StreamActivity;


import app.util.Logger;

public final class DeferredActivityTask implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredActivityTask(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void run() {
        int which = this.kind;
        Object obj = this.target;
        switch (which) {
            case 0:
                LogcatActivity logcatActivity = (LogcatActivity) obj;
                int state = LogcatActivity.DEFAULT_STATE;
                // LogcatDisplayCoroutine posts this kind to the main looper after setting the log
                // text, so the scroll runs in a later message, after the text has changed.
                logcatActivity.getBinding().scrollView.fullScroll(130);
                return;
            case 1:
                ((SettingsActivity.SettingsFragment) obj).refreshPreferences();
                return;
            case 2:
                StreamActivity streamActivity = (StreamActivity) obj;
                Logger.show(streamActivity, 2131952182, 6);
                // The message is shown before the activity finishes.
                streamActivity.finish();
                return;
            default:
                // Kinds 3 to 11 and the default were library code (activity recreation, camera,
                // WorkManager's remote client), left out of the build.
                return;
        }
    }
}
