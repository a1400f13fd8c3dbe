/*
 * Clears the session through the view model, then hides the dialog on the main thread.
 */
package app.task

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ClearSessionJob(
    private val host: TaskHost
) {
    suspend fun run() {
        host.viewModel.clearSession()
        withContext(Dispatchers.Main) {
            HideDialogJob(host).run()
        }
    }
}
