/*
 * Suspends for 100 ms, then reloads the owner fragment's list; any exception is logged twice and
 * not rethrown.
 */
package app.preset

import android.util.Log
import app.util.Logger
import kotlinx.coroutines.delay

suspend fun reloadAfterDelay(owner: ProfileListAdapter) {
    try {
        delay(100L)
        owner.fragment.reloadList()
    } catch (e: Exception) {
        Logger.log(Log.DEBUG, e)
        Log.e("com.ixrevan.android", Log.getStackTraceString(e))
    }
}
