/*
 * Parses the preset passed as JSON in the launching intent, stores it on the activity, then loads
 * the screen on the main thread.
 */
package app.ui

import com.ixrevan.android.ui.activity.PresetInfoActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.subscription.PresetItem
import com.google.gson.Gson

suspend fun PresetInfoLoader(activity: PresetInfoActivity) {
    var preset: PresetItem? = null
    try {
        val json = activity.intent.getStringExtra("preset")
        // A missing extra makes json!! throw, and the catch leaves preset null, the same as bad
        // JSON.
        preset = Gson().fromJson(json!!, PresetItem::class.java)
    } catch (e: Exception) {
        // Ignore
    }
    activity.presetInfo = preset
    withContext(Dispatchers.Main) { activity.showPresetInfo() }
}
