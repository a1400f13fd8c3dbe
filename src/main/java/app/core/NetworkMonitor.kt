package app.core

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.VpnService
import android.util.Log
import app.config.links.UpstreamMonitor
import app.vpn.awg.AwgCoreManager
import app.vpn.awg.AwgEndpointRefresh
import app.vpn.awg.UpstreamChangeHandler
import com.ixrevan.android.service.CoreVpnService
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Follows the default upstream network while the tunnel runs: each change is given to the VPN
 * service as its underlying network, and a switch to another network reloads the core (after the
 * one second of UpstreamChangeHandler).
 */
class NetworkMonitor(@JvmField val connectivityManager: ConnectivityManager) {
    @JvmField val request: Lazy<NetworkRequest> = lazy {
        NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
            .build()
    }
    @JvmField var registered = false
    @JvmField var currentNetwork: Network? = null
    @JvmField var restartJob: Job? = null

    /** Sets the VPN service's underlying networks (null: the system default). */
    @JvmField val updater: (Array<Network>?) -> Unit = { networks ->
        val service = VpnController.serviceRef?.get()?.service
        if (service is VpnService) {
            try {
                service.setUnderlyingNetworks(networks)
            } catch (e: Exception) {
                Log.w("com.ixrevan.android", "Failed to set underlying networks", e)
            }
        }
    }

    /** Reloads the running Xray core on the new upstream, or the AWG core on its endpoint resolved again there. */
    @JvmField val upstreamMonitor: UpstreamMonitor = UpstreamMonitor {
        if (XrayCoreManager.isCoreRunning()) XrayCoreManager.reloadCore()
        else if (AwgCoreManager.isAwgActive) {
            val service = VpnController.serviceRef?.get() as? CoreVpnService
            val endpoint = AwgCoreManager.currentConfig?.outbound?.settings?.peers?.firstOrNull()?.endpoint
            if (service != null && endpoint != null) runBlocking { AwgEndpointRefresh(service, endpoint).refresh(this) }
        }
    }

    @JvmField val callback: ConnectivityManager.NetworkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            val previous = currentNetwork
            currentNetwork = network
            updater(arrayOf(network))
            if (previous != null && previous != network) {
                Log.i("com.ixrevan.android", "NetworkMonitor: Upstream is now $network")
                restartJob?.cancel()
                restartJob = CoroutineScope(Dispatchers.IO).launch { UpstreamChangeHandler(this@NetworkMonitor).handle() }
            }
        }

        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            updater(arrayOf(network))
        }

        override fun onLost(network: Network) {
            updater(null)
        }
    }
}
