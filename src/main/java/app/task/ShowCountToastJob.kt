/*
 * Fetches the session count before switching to the main thread, where ShowFormattedToastJob shows
 * it.
 */
package app.task

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShowCountToastJob(
    private val host: TaskHost
) {
    suspend fun run() {
        val count = host.viewModel.sessionCount()
        withContext(Dispatchers.Main) {
            ShowFormattedToastJob(count, host).run()
        }
    }
}
