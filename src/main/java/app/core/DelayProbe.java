package app.core;

import android.os.SystemClock;

import java.net.HttpURLConnection;

import functions.InboundCallback;

import lang.Checks;

public final class DelayProbe implements InboundCallback
{
    public final long startTime;

    public DelayProbe(long l) {
        startTime = l;
    }

    @Override
    public final Object measure(Object obj) {
        try {
            HttpURLConnection connection = (HttpURLConnection) obj;
            Checks.checkParam("conn", connection);
            connection.connect();
            int responseCode = connection.getResponseCode();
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
