package app.preset

import app.util.Logger
import android.util.Log
import kotlinx.coroutines.delay

/**
 * Waits 100 ms before calling the fragment's refresh(3). Any exception is logged and not rethrown.
 */
private suspend fun delayedRefresh(host: ProfileListAdapter) {
    try {
        delay(100)
        host.fragment.refresh(3)
    } catch (ex: Exception) {
        Logger.log(Log.DEBUG, ex)
        Log.e("com.ixrevan.android", Log.getStackTraceString(ex))
    }
}
