/*
 * Times one HTTP round trip: invoke connects the given HttpURLConnection and reads the status
 * code. It returns the milliseconds since startTime, or -1 when the status is outside 200–399. Any
 * exception, checked ones included, is rethrown unchanged through sneakyThrow.
 */
package app.core;

import android.os.SystemClock;

import java.net.HttpURLConnection;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class DelayProbe implements Function1
{
    public final long startTime;

    /**
     * l must come from SystemClock.elapsedRealtime, because invoke subtracts it from that clock.
     */
    public DelayProbe(long l) {
        startTime = l;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            HttpURLConnection connection = (HttpURLConnection) obj;
            Intrinsics.checkNotNullParameter(connection, "conn");
            connection.connect();
            int responseCode = connection.getResponseCode();
            // Example: with startTime 1000 and now 1250, status 204 gives 250 and status 404 gives
            // -1.
            return 200 <= responseCode && responseCode < 400 ? SystemClock.elapsedRealtime() - startTime : -1L;
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
