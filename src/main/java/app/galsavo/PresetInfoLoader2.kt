/*
 * Fetches the preset named by the "preset_id" extra and stores it on the activity before switching
 * to the main thread to show it. A missing extra throws at the non-null assertion.
 */
package app.galsavo

import com.ixrevan.android.ui.activity.PresetInfoActivity
import app.subscription2.AppManagerUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public suspend fun presetInfoLoader2(activity: PresetInfoActivity): Unit {
    val presetId = activity.intent.getStringExtra("preset_id")
    activity.presetInfo = AppManagerUtil.fetchPreset(activity, presetId!!)
    withContext(Dispatchers.Main) {
        activity.showPresetInfo()
    }
}
