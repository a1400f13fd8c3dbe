/*
 * Waits one second, then tells the service's ConnectionHandler that the upstream changed, and logs
 * any failure.
 */
package app.core

import android.util.Log
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import network.ConnectionHandler
import service.ServiceHolder

suspend fun handleUpstreamChange(serviceHolder: ServiceHolder) {
    try {
        delay(1000)
        (serviceHolder.connectionHandler as ConnectionHandler).onUpstreamChanged()
    } catch (e: CancellationException) {
        // Rethrown so that cancellation during the delay ends the coroutine instead of being
        // logged.
        throw e
    } catch (e: Exception) {
        Log.e(
            "com.ixrevan.android",
            "NetworkMonitor: Failed to handle upstream change",
            e,
        )
    }
}
