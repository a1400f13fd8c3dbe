/*
 * Waits 350 ms, then refreshes the controller's servers only when the network type differs by
 * reference from the last recorded one.
 */
package app.selector

import kotlinx.coroutines.delay

class NetworkRefreshDelay(private val controller: ConnectionController) {
    suspend fun run() {
        delay(350L)
        val networkType = controller.currentNetworkType()
        if (networkType !== controller.lastNetworkType) {
            controller.lastNetworkType = networkType
            controller.refreshServers(false)
        }
    }
}
