package app.galsavo;

import com.ixrevan.android.ui.activity.MainActivity;

import result.ActivityResult;
import result.ResultCallback;
import runtime.Intrinsics;

/**
 * Stateless result callback, so one instance can serve any number of launches.
 */
public final class ResultLoggingCallback implements ResultCallback {
    // The result is only checked for null and otherwise ignored.
    @Override
    public final void onResult(Object obj) {
        ActivityResult activityResult = (ActivityResult) obj;
        int defaultPage = MainActivity.DEFAULT_PAGE;
        Intrinsics.checkNotNullParameter("result", activityResult);
    }
}
