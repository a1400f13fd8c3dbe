/*
 * Waits one second, then tells the upstream monitor that its upstream changed. Cancellation
 * propagates, while other errors are only logged.
 */
package app.vpn.awg

import android.util.Log
import app.config.links.UpstreamMonitor
import app.core.NetworkMonitor as NetworkMonitorHolder
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

internal class UpstreamChangeHandler(
    private val monitor: NetworkMonitorHolder
) {
    suspend fun handle() {
        try {
            delay(1000)
            (monitor.upstreamMonitor as UpstreamMonitor).onUpstreamChanged()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any failure, including a failed cast of upstreamMonitor, is logged and swallowed so
            // the caller keeps running.
            Log.e("com.ixrevan.android", "NetworkMonitor: Failed to handle upstream change", e)
        }
    }
}
