package app.galsavo;

import android.app.Activity;
import android.app.Application;
import android.hardware.camera2.CameraDevice;
import android.os.Build;
import android.os.Handler;

import androidx.work.multiprocess.RemoteWorkManagerClient;

import com.ixrevan.android.ui.activity.LogcatActivity;
import com.ixrevan.android.ui.activity.SettingsActivity;
import com.ixrevan.android.ui.activity.StreamActivity;

import java.lang.reflect.Method;
import java.util.LinkedHashSet;

import app.util.Logger;

/**
 * Runnable posted to run later. kind selects the action, and target is cast to the type that
 * action expects, so a mismatched pair throws ClassCastException.
 */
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
                // LogcatDisplayCoroutine posts this kind after setting the log text, so the scroll
                // runs after that update.
                logcatActivity.getBinding().scrollView.fullScroll(130);
                return;
            case 1:
                ((SettingsActivity.SettingsFragment) obj).refreshPreferences();
                return;
            case 2:
                StreamActivity streamActivity = (StreamActivity) obj;
                Logger.show(streamActivity, 2131952182, 6);
                streamActivity.finish();
                return;
            case 3:
                Activity activity = (Activity) obj;
                // Does nothing if the activity is already finishing. On API 28 and above it just
                // calls recreate(). Below 28 it tries a reflective path and falls back to
                // recreate() when a reflected member is absent or a step fails.
                if (!activity.isFinishing()) {
                    Handler handler = j0.b_2.g;
                    Method method = j0.b_2.f;
                    if (Build.VERSION.SDK_INT < 28) {
                        // On API 26 and 27 the reflective path needs method; without it, the plain
                        // recreate() further down is used.
                        if (!(Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27) || method != null) {
                            if (j0.b_2.e != null || j0.b_2.d != null) {
                                try {
                                    Object token = j0.b_2.c.get(activity);
                                    if (token != null) {
                                        Object activityThread = j0.b_2.b.get(activity);
                                        if (activityThread != null) {
                                            Application application = activity.getApplication();
                                            j0.a_2 callbacks = new j0.a_2(activity);
                                            // The callbacks are registered before the relaunch.
                                            // The kind-13 task with the same callbacks is posted
                                            // in a finally block, so it is queued even if the
                                            // relaunch throws.
                                            application.registerActivityLifecycleCallbacks(callbacks);
                                            handler.post(new G.h_2(12, callbacks, token));
                                            // API 26 and 27 relaunch through the reflected method
                                            // with a fixed argument list. Other levels below 28
                                            // call recreate().
                                            boolean needsRelaunch = Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27;
                                            if (needsRelaunch) {
                                                try {
                                                    method.invoke(activityThread, token, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE);
                                                } finally {
                                                    handler.post(new G.h_2(13, application, callbacks));
                                                }
                                            } else {
                                                try {
                                                    activity.recreate();
                                                } finally {
                                                    handler.post(new G.h_2(13, application, callbacks));
                                                }
                                            }
                                            return;
                                        }
                                    }
                                } catch (Throwable unused) {
                                    // Any throwable on the reflective path ends in recreate(). If
                                    // the relaunch itself threw, the kind-13 task has already been
                                    // posted by then.
                                    activity.recreate();
                                    return;
                                }
                            } else {
                                activity.recreate();
                                return;
                            }
                        }
                        // Reached when the token or the activity thread reads null.
                        activity.recreate();
                        return;
                    }
                    activity.recreate();
                    return;
                }
                return;
            case 4:
                ((W5.o_2) obj).a();
                return;
            case 5:
                Y5.Job job = (Y5.Job) obj;
                // A null job is a no-op for this kind.
                if (job != null) {
                    job.d(null);
                    return;
                }
                return;
            case 6:
                u.u_2 camera = (u.u_2) obj;
                camera.i0 = false;
                camera.h0 = false;
                camera.t("OpenCameraConfigAndClose is done, state: ".concat(u.r_2.i(camera.v0)), null);
                // State 1 or 4 checks that a0 is empty before calling u(). State 6 either reports
                // a nonzero Y through V.b() or calls J(false). Any other state only logs.
                int internalState = u.r_2.h(camera.v0);
                if (internalState == 1 || internalState == 4) {
                    q2.x_2.f(null, camera.a0.isEmpty());
                    camera.u();
                    return;
                } else if (internalState != 6) {
                    camera.t("OpenCameraConfigAndClose finished while in state: ".concat(u.r_2.i(camera.v0)), null);
                    return;
                } else {
                    int errorCode = camera.Y;
                    if (errorCode != 0) {
                        camera.t("OpenCameraConfigAndClose in error: ".concat(u.u_2.v(errorCode)), null);
                        camera.V.b();
                    } else {
                        camera.J(false);
                    }
                    return;
                }
            case 7:
                ((CameraDevice) obj).close();
                return;
            case 8:
                androidx.lifecycle.d0_2 callback = (androidx.lifecycle.d0_2) obj;
                if (!callback.P) {
                    // Skipped when P is set. Otherwise the state must be 6 or 7, and c() chooses
                    // between I(true) and J(true).
                    q2.x_2.f(null, ((u.t_2) callback.R).f.v0 == 6 || ((u.t_2) callback.R).f.v0 == 7);
                    if (((u.t_2) callback.R).c()) {
                        ((u.t_2) callback.R).f.I(true);
                        return;
                    } else {
                        ((u.t_2) callback.R).f.J(true);
                        return;
                    }
                }
                return;
            case 9:
                u.L_2 queue = (u.L_2) obj;
                // Drains b while holding the lock on a. b is cleared in finally, so a failing i()
                // never leaves entries behind to be handled twice.
                synchronized (queue.a) {
                    if (!queue.b.isEmpty()) {
                        try {
                            queue.i(queue.b);
                        } finally {
                            queue.b.clear();
                        }
                    }
                }
                return;
            case 10:
                for (u.Z_2 listener : (LinkedHashSet<u.Z_2>) obj) {
                    // getClass() makes a null element throw before c is called on it.
                    listener.getClass();
                    listener.c(listener);
                }
                return;
            case 11:
                ((v.p_2) obj).b.onCameraAccessPrioritiesChanged();
                return;
            default:
                RemoteWorkManagerClient remoteWorkManagerClient = (RemoteWorkManagerClient) obj;
                ((Handler) remoteWorkManagerClient.g.P).postDelayed(remoteWorkManagerClient.h, remoteWorkManagerClient.f);
                return;
        }
    }
}
