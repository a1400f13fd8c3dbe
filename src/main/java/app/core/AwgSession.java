/*
 * Keeps process-wide state for one AWG tunnel: a single controller built at class load, the
 * current profile, a soft service reference, a stopping flag, a reload job and four traffic
 * counters. Async work is tagged with the value of generation. invalidate bumps that value and
 * cancels the reload job, so isActiveGeneration then rejects the old tag. measureDelay returns the
 * numeric result of an HTTP fetch, with the fetch start time handed to its handler.
 */
package app.core;

import Y5.f0_2;
import Y5.n0_2;
import Y5.r_2;

import android.os.SystemClock;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.concurrent.atomic.AtomicLong;

import app.subscription2.HttpFetcher;

import lanledor.AwgController;
import lanledor.Lanledor;

import app.awg.AwgCallback;

import com.ixrevan.android.model.ProfileConfig;

public final class AwgSession {

    public static final AwgController controller;
    public static ProfileConfig profile;
    public static SoftReference serviceRef;
    public static volatile boolean stopping;
    public static n0_2 reloadJob;
    public static final AtomicLong generation;
    public static long uplinkBytes;
    public static long downlinkBytes;
    public static long uplinkTotal;
    public static long downlinkTotal;

    static {
        // The controller is created once, in static init, with its callback, so every caller
        // shares this one instance.
        AwgController newAwgController = Lanledor.newAwgController(new AwgCallback(10));
        G4.k.d("newAwgController(...)", newAwgController);
        controller = newAwgController;
        generation = new AtomicLong(0L);
    }

    // True while the given generation is still the latest one and the tunnel is up.
    public static final boolean isActiveGeneration(long id) {
        return id == generation.get() && controller.isAwgRunning() && !stopping;
    }

    public static final long measureDelay(String url) throws IOException {
        // elapsedRealtime is monotonic, so the measured delay is not skewed if the wall clock
        // changes during the fetch.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        return ((Number) HttpFetcher.fetch(url, true, new r_2(7), new ElapsedTimeHandler(elapsedRealtime), 10)).longValue();
    }

    // Bumps the generation so pending work sees it is outdated, and cancels the running job.
    public static void invalidate() {
        generation.incrementAndGet();
        final f0_2 reloadJob = AwgSession.reloadJob;
        if (reloadJob != null) {
            reloadJob.d(null);
        }
        // The field is cleared after cancelling, so a second invalidate finds null and does not
        // cancel the same job again.
        AwgSession.reloadJob = null;
    }

    public static boolean isRunning() {
        final AwgController controller = AwgSession.controller;
        return controller.isAwgRunning() && !stopping;
    }

    public static void resetTraffic() {
        uplinkBytes = 0L;
        downlinkBytes = 0L;
        uplinkTotal = 0L;
        downlinkTotal = 0L;
    }
}
