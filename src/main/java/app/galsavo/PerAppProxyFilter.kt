/*
 * Rebuilds the per-app proxy list from activity.appsAll after a short pause. It keeps apps whose
 * name or package contains the search text, ignoring case, and drops system apps while the hide
 * switch is on. A new adapter replaces the old one and receives its selection.
 */
package app.galsavo

import app.preset.AppListAdapter
import app.subscription.AppInfo
import com.ixrevan.android.ui.activity.PerAppProxyActivity
import java.util.Locale
import kotlinx.coroutines.delay

suspend fun perAppProxyFilter(activity: PerAppProxyActivity) {
    // The search box is read only after this 350 ms pause.
    delay(350L)
    val query = activity.binding.searchInput.text.toString()
    val target = ArrayList<AppInfo>()
    val hideSystem = activity.binding.hideSystemApps.isChecked
    // Example: the query " tel " becomes "TEL", which matches the app name "Telegram" once that is
    // uppercased too.
    val trimmed = query.trim().uppercase(Locale.ROOT)
    if (trimmed.isNotEmpty()) {
      activity.appsAll?.forEach { info ->
        val match = info.appName.uppercase(Locale.ROOT).indexOf(trimmed) >= 0 ||
          info.packageName.uppercase(Locale.ROOT).indexOf(trimmed) >= 0
        if (match) {
          if (!hideSystem || !info.isSystemApp) {
            target.add(info)
          }
        }
      }
    } else {
      // An empty query keeps every app, except system apps when they are hidden.
      activity.appsAll?.forEach { info ->
        if (!hideSystem || !info.isSystemApp) {
          target.add(info)
        }
      }
    }
    // The previous adapter's selection is handed to the new adapter. It is null when no adapter
    // exists yet.
    val old = activity.adapter?.selected
    activity.adapter = AppListAdapter(activity, target, old)
    activity.binding.recyclerView.setAdapter(activity.adapter)
    activity.adapter?.notifyDataSetChanged()
  }
