/*
 * Loads installed apps on the IO dispatcher and orders them for the per-app proxy screen. With a
 * selection set, each app is flagged 1 or 0 by package name and selected apps come first. Without
 * a selection set, apps are sorted by name using the default locale's collator.
 */
package app.galsavo

import app.subscription.AppInfo
import app.subscription2.InstalledAppsLoader
import com.ixrevan.android.ui.activity.PerAppProxyActivity
import java.text.Collator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun perAppProxySorter(
  activity: PerAppProxyActivity,
  selected: Set<String>?,
): List<AppInfo> {
    @Suppress("UNCHECKED_CAST")
    val installed = withContext(Dispatchers.IO) { InstalledAppsLoader(activity, null).invokeSuspend(Unit) as List<AppInfo> }
    val filteredList = if (selected != null) {
      for (info in installed) {
        val ty2 = if (selected.contains(info.packageName)) 1 else 0
        info.isSelected = ty2
      }
      // selected apps first
      installed.sortedWith(compareByDescending { it.isSelected })
    } else {
      val collator = Collator.getInstance()
      // locale-aware order by app name
      installed.sortedWith { first, second -> collator.compare(first.appName, second.appName) }
    }
    return filteredList
  }
