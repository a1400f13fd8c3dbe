/*
 * Loads the installed packages into the per-app proxy screen. The package scan, names and icons
 * are built on the IO dispatcher. The progress bar, adapter and content views are changed in the
 * calling coroutine's context, before and after that switch.
 */
package app.galsavo

import app.util.Logger
import android.util.Log
import android.view.View
import app.preset.AppListAdapter
import app.settings.AppSettings
import com.ixrevan.android.ui.activity.PerAppProxyActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun loadAppList(activity: PerAppProxyActivity) {
    try {
        activity.binding.progressBar.visibility = View.VISIBLE
        val mmkv = AppSettings.settingsStorage()
        // The set can be null when storage is unavailable or the key is missing. The same set is
        // also handed to the adapter below.
        val per_app_proxy_set = mmkv?.decodeStringSet("pref_per_app_proxy_set")

        activity.mAppsAll = withContext(Dispatchers.IO) {
            val infos = loadInstalledPackages()

            // Packages found in the saved set get AppSettings.DISABLED, all others ENABLED. The
            // list is then ordered by that value first and by appName within each group.
            infos.map { info ->
                AppInfo(
                    appName = getName(info.applicationInfo),
                    packageName = info.packageName,
                    isSelected = if (isChecked(per_app_proxy_set, info.packageName)) AppSettings.DISABLED else AppSettings.ENABLED,
                    appIcon = getIconDrawable(info.applicationInfo)
                )
            }.sortedWith(compareBy({ it.isSelected }, { it.appName }))
        }

        // The adapter is created only after the IO work returns, so the list is complete before it
        // is shown.
        activity.mAdapter = AppListAdapter(activity, activity.mAppsAll, per_app_proxy_set)
        activity.binding.recyclerView.adapter = activity.mAdapter

        activity.binding.progressBar.visibility = View.GONE
        activity.binding.contentContainer.visibility = View.VISIBLE

    } catch (ex: Exception) {
        // On failure the content container stays hidden; only the spinner is removed.
        activity.binding.progressBar.visibility = View.GONE
        Logger.log(Log.DEBUG, ex)
        Log.e("com.ixrevan.android", "Loading apps failed", ex)
    }
}
