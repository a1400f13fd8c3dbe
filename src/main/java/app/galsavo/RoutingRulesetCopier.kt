/*
 * Replaces the stored routing rulesets with a preset read from the app assets and chosen by
 * filePosition, while keeping every locked ruleset. It then runs routingSave on the main thread.
 */
package app.galsavo

import app.settings.AppSettings

import android.text.TextUtils
import android.util.Log
import app.galsavo.RoutingSaveTask.routingSave
import app.subscription.RulesetItem
import app.subscription2.HttpFetcher
import app.subscription2.JsonHelper
import com.ixrevan.android.ui.activity.RoutingSettingsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun routingRulesetCopier(
  activity: RoutingSettingsActivity,
  filePosition: Int,
) {
    // Positions 1 to 3 pick specific presets. Any other value, including 0 or a negative number,
    // falls back to the global preset.
    val assetFile = when (filePosition) {
      1 -> "custom_routing_cn_white"
      2 -> "custom_routing_cn_black"
      3 -> "custom_routing_iran_white"
      else -> "custom_routing_global"
    }
    val json = HttpFetcher.readTextFromAssets(activity, assetFile)
    // An empty or null asset text leaves the stored rules untouched, but routingSave still runs
    // below.
    if (!TextUtils.isEmpty(json)) {
      // keep the locked rulesets, then append the ones from the assets
      val lockedRulesets = ArrayList<RulesetItem>()
      AppSettings.loadRules().forEach { item ->
        if (item.locked == true) {
          lockedRulesets.add(item)
        }
      }
      val assetsRulesets = (JsonHelper.fromJson(json, Array<RulesetItem>::class.java) as Array<RulesetItem>).toMutableList()
      Log.d("com.ixrevan.android", "Rulesets copied from app assets: ${assetsRulesets.size}")
      // Locked rulesets stay ahead of the asset ones. For example, 2 locked rules plus 5 from the
      // assets saves 7 rules, and every unlocked existing rule is dropped.
      lockedRulesets.addAll(assetsRulesets)
      AppSettings.saveRules(lockedRulesets)
    }
    val fmPlus = Dispatchers.Main
    withContext(fmPlus) { routingSave(activity) }
  }
