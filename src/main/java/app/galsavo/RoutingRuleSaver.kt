/*
 * Stores an edited routing rule, either replacing the selected entry or inserting it at the front.
 * It then finishes the activity on the main thread.
 */
package app.galsavo

import app.settings.AppSettings
import com.ixrevan.android.ui.activity.RoutingEditActivity
import app.subscription.RulesetItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public suspend fun routingRuleSaver(activity: RoutingEditActivity, rule: RulesetItem): Unit {
    val index = activity.selectedIndex()
    var list = AppSettings.loadRules()
    if (list == null || list.isEmpty()) {
        list = ArrayList()
    }
    // With 3 rules, index 1 replaces the second rule, while index -1 or 5 inserts at position 0
    // and gives 4 rules. A null or empty list always takes the insert path.
    if (index >= 0 && index < list.size) {
        list.set(index, rule)
    } else {
        list.add(0, rule)
    }
    AppSettings.saveRules(list)
    withContext(Dispatchers.Main) {
        activity.finish()
    }
}
