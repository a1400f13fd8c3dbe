/*
 * Response callback that accepts both outcomes and discards them after the non-null checks, so
 * callers using it get no feedback from the request.
 */
package app.ui.main;

import com.ixrevan.android.manager.bririro.callback.BririRoResponseCallback;
import kotlin.jvm.internal.Intrinsics;

public final class LogUpdateCallback implements BririRoResponseCallback {
    @Override
    public final void onError(String error) {
        Intrinsics.checkNotNullParameter(error, "error");
    }

    @Override
    public final void onSuccess(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
    }
}
