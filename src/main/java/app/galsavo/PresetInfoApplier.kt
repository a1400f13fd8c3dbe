/*
 * Applies the loaded preset on the calling dispatcher, then finishes the activity on the main
 * thread. presetInfo must already be set, or the non-null assertion throws before finish.
 */
package app.galsavo

import app.settings.AppSettings
import com.ixrevan.android.ui.activity.PresetInfoActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public suspend fun presetInfoApplier(activity: PresetInfoActivity, redirectToItems: Boolean): Unit {
    AppSettings.applyPreset(activity.presetInfo!!, redirectToItems)
    withContext(Dispatchers.Main) {
        activity.finish()
    }
}
