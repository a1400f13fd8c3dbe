/*
 * Deletes the routing rule at the activity's selected index and saves the shortened list. It then
 * finishes the activity on the main thread, whether or not anything was removed.
 */
package app.galsavo

import app.settings.AppSettings
import com.ixrevan.android.ui.activity.RoutingEditActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public suspend fun routingRuleRemoveAndSave(activity: RoutingEditActivity): Unit {
    val index = activity.selectedIndex()
    if (index >= 0) {
        val list = AppSettings.loadRules()
        if (list != null && !list.isEmpty()) {
            // Only negative indexes are screened out. removeAt expects the index to be below the
            // list size.
            list.removeAt(index)
            AppSettings.saveRules(list)
        }
    }
    withContext(Dispatchers.Main) {
        activity.finish()
    }
}
