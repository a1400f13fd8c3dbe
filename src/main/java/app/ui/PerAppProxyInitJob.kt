/*
 * Reads one stored blacklist setting, or a second one when the first is empty, and applies it to
 * the per-app screen on the main thread.
 */
package app.ui

import com.ixrevan.android.ui.activity.PerAppProxyActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import utils.SettingRestore

private suspend fun PerAppProxyInitJob(activity: PerAppProxyActivity) {
    val blacklist = SettingRestore.readString(14).ifEmpty { SettingRestore.readString(10) }
    withContext(Dispatchers.Main) { applyBlacklist(blacklist, activity) }
}
