/*
 * Reads the status code off the main thread, then hands it to ShowStatusToastJob on the main
 * thread.
 */
package app.task

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShowIntStatusJob(
    private val host: TaskHost
) {
    suspend fun run() {
        val code = host.viewModel.statusCode()
        withContext(Dispatchers.Main) {
            ShowStatusToastJob(code, host).run()
        }
    }
}
