/*
 * Resets the shared core state on the calling dispatcher, then switches to the main thread to hide
 * progress.
 */
package app.task

import app.core.CoreState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ResetStateJob(
    private val host: TaskHost
) {
    suspend fun run() {
        CoreState.reset()
        withContext(Dispatchers.Main) {
            HideProgressJob(host).run()
        }
    }
}
