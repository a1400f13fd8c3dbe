/*
 * Runs an action while optionally keeping a stored profile across it. Errors are caught and shown,
 * and the result is always reported, both on the main thread.
 */
package app.task

import app.settings.AppSettings
import com.ixrevan.android.model.ProfileConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SwitchServerJob(
    private val state: ServerState,
    private val tag: String?,
    private val action: suspend () -> Unit,
    private val host: TaskHost
) {
    private var profile: ProfileConfig? = null

    suspend fun run() {
        val keepProfile = state.keepProfile
        // The profile is loaded only when keepProfile is set and tag is non-null. Otherwise null
        // is what gets stored back.
        profile = if (keepProfile && tag != null) AppSettings.getProfile(tag) else null
        try {
            action()
        } catch (e: Exception) {
            withContext(Dispatchers.Main) { host.showError(e) }
        } finally {
            // The saved profile is written back whether the action succeeded or not
            if (keepProfile) host.storeProfile(tag, profile)
            withContext(Dispatchers.Main) { host.showResult(tag, state) }
        }
    }
}
