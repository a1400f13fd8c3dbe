/*
 * Removes the selected routing rule from the stored list and writes the list back. The activity is
 * finished on the main thread in every case, including a negative index or an empty or null list.
 */
package app.galsavo

import app.settings.AppSettings
import com.ixrevan.android.ui.activity.RoutingEditActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public suspend fun routingRuleRemover(activity: RoutingEditActivity): Unit {
    val index = activity.selectedIndex()
    if (index >= 0) {
        val list = AppSettings.loadRules()
        if (list != null && !list.isEmpty()) {
            // removeAt relies on the index being smaller than the list size.
            list.removeAt(index)
            AppSettings.saveRules(list)
        }
    }
    withContext(Dispatchers.Main) {
        activity.finish()
    }
}
