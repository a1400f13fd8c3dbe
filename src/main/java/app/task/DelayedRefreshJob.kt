/*
 * Waits 500 ms, then reloads the host's list before updating its UI.
 */
package app.task

import kotlinx.coroutines.delay

class DelayedRefreshJob(
    private val host: TaskHost
) {
    suspend fun run() {
        delay(500)
        host.refreshList()
        host.updateUi()
    }
}
