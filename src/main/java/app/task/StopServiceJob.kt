/*
 * Stops the service through the view model first, then clears the loading state on the main
 * thread.
 */
package app.task

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StopServiceJob(
    private val host: TaskHost
) {
    suspend fun run() {
        host.viewModel.stopService()
        withContext(Dispatchers.Main) {
            ClearLoadingJob(host).run()
        }
    }
}
