/*
 * One round of watching a running AWG tunnel: the endpoint's name is resolved again and, when it
 * now gives another address than the one the core runs on, the core is reloaded on the new address
 * over the same TUN. A failed lookup leaves the core as it is until the next round.
 */
package app.vpn.awg

import android.util.Log
import app.core.VpnController
import app.dns.NetworkUtils
import com.ixrevan.android.service.CoreVpnService
import kotlinx.coroutines.CancellationException

/** The pause in ms before each round of the AWG monitor. */
const val AWG_MONITOR_INTERVAL = 30_000L

/** The monitor's memory between rounds: the endpoint as the profile gives it and the address the core last reloaded on. */
class AwgMonitorState(val endpoint: String) {
    @Volatile
    var address: String? = null
}

suspend fun AwgMonitorLoop(service: CoreVpnService, tailConfig: String, monitorData: AwgMonitorState) {
    val fresh = try {
        NetworkUtils.resolveEndpoint(
            service, monitorData.endpoint, VpnController.networkMonitor?.currentNetwork?.let { arrayOf(it) }
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Log.w("com.ixrevan.android", "AWG monitor: Endpoint lookup failed", e)
        return
    }
    if (fresh == (monitorData.address ?: tailConfig) || service.stopRequested.get() || !service.tunEstablished) return
    if (AwgCoreManager.reloadAwgCore(service.mInterface, fresh)) {
        monitorData.address = fresh
    } else if (!service.stopRequested.get() && !AwgCoreManager.isAwgActive) {
        service.failAndStop("AWG reload failed")
    }
}
