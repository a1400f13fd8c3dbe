/*
 * Re-resolves the AWG endpoint after a network change and reloads the running core with the fresh
 * addresses on the current tun descriptor. If the core ends up inactive, it stops the service
 * unless a stop was already requested.
 */
package app.vpn.awg

import app.util.BroadcastUtils
import app.util.Logger
import android.util.Log
import app.core.VpnController
import app.dns.NetworkUtils
import app.vpn.awg.AwgCoreManager as AwgCore
import com.ixrevan.android.service.CoreVpnService
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

internal class AwgEndpointRefresh(
    private val service: CoreVpnService,
    private val endpoint: String
) {
    suspend fun refresh(scope: CoroutineScope) {
        try {
            val freshIps = NetworkUtils.resolveEndpoint(
                service, endpoint, VpnController.networkMonitor?.currentNetwork?.let { arrayOf(it) }
            )
            // Resolution can suspend, so a cancelled caller stops here instead of reloading the
            // core with stale results.
            scope.coroutineContext.ensureActive()
            // The service may have stopped, or the tunnel may have gone down, while resolving;
            // reloading then would act on a dead session.
            if (service.stopRequested.get() || !service.tunEstablished || !AwgCore.isAwgActive) {
                return
            }
            val fd = service.mInterface
            val ok = AwgCore.reloadAwgCore(fd, freshIps)
            // A failed reload is fatal only when the core is no longer active and no stop was
            // asked for.
            if (!ok && !service.stopRequested.get() && !AwgCore.isAwgActive) {
                BroadcastUtils.sendActivityBroadcast(
                    service,
                    32,
                    "AWG core failed to restart after network change",
                )
                service.failAndStop("AWG reload failed")
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine ends normally and is not treated as a
            // reload failure.
            throw e
        } catch (e: Exception) {
            Logger.log(Log.WARN, e)
            Log.w("com.ixrevan.android", "AWG Endpoint refresh failed", e)
            if (!service.stopRequested.get() && !AwgCore.isAwgActive) {
                service.failAndStop("AWG reload failed")
            }
        }
    }
}
