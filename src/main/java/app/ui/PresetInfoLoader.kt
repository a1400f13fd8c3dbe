/*
 * Parses the preset passed as JSON in the launching intent, stores it on the activity, then loads
 * the screen on the main thread.
 */
package app.ui

import com.ixrevan.android.ui.activity.PresetInfoActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.DomainPreset
import utils.DefaultConfigs

private suspend fun PresetInfoLoader(activity: PresetInfoActivity) {
    var preset: DomainPreset? = null
    try {
        val json = activity.intent.getStringExtra("preset")
        // A missing extra makes json!! throw, and the catch leaves preset null, the same as bad
        // JSON.
        preset = DefaultConfigs.fromJson(json!!, DomainPreset::class.java)
    } catch (e: Exception) {
        // Ignore
    }
    activity.preset = preset
    withContext(Dispatchers.Main) { loadPresetInfo(activity) }
}
