/*
 * Resolves the AWG endpoint at startup, then starts the core for the given profile with the
 * resolved addresses. Between the two steps it checks for cancellation, for a stop request, and
 * that the selected profile still matches profileId. A failure that is not part of a requested
 * stop ends in failAndStop; exceptions also post a user notice.
 */
package app.vpn.awg

import app.util.BroadcastUtils
import app.util.Logger
import android.util.Log
import app.settings.AppSettings
import app.dns.NetworkUtils
import app.core.VpnController
import com.ixrevan.android.model.ProfileConfig
import com.ixrevan.android.service.CoreVpnService
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

internal class AwgEndpointStart(
    private val service: CoreVpnService,
    private val endpoint: String,
    private val profileId: String,
    private val profile: ProfileConfig
) {
    /** What resolving the endpoint gives CoreVpnService: an error, or the address to start and watch on. */
    sealed class Outcome
    class AwgError(val message: String) : Outcome()
    class AwgMonitorData(val tailConfig: String, val monitorData: AwgMonitorState) : Outcome()

    companion object {
        /**
         * Resolves the endpoint on the upstream network. A failure posts the same user notice as
         * start and comes back as AwgError; cancellation propagates.
         */
        suspend operator fun invoke(endpoint: String, service: CoreVpnService): Outcome = try {
            val resolved = NetworkUtils.resolveEndpoint(
                service, endpoint, VpnController.networkMonitor?.currentNetwork?.let { arrayOf(it) }
            )
            AwgMonitorData(resolved, AwgMonitorState(endpoint))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger.log(Log.WARN, e)
            val message = e.message ?: e.javaClass.simpleName
            BroadcastUtils.sendActivityBroadcast(service, 32, "AWG Endpoint DNS/start failure: $message")
            AwgError(message)
        }
    }

    suspend fun start(scope: CoroutineScope) {
        try {
            val freshIps = NetworkUtils.resolveEndpoint(
                service, endpoint, VpnController.networkMonitor?.currentNetwork?.let { arrayOf(it) }
            )
            scope.coroutineContext.ensureActive()
            if (service.stopRequested.get()) return
            // The user may pick another profile while resolution is suspended; starting the old
            // one would run the wrong config, so startup is aborted.
            if (AppSettings.selectedGuid() != profileId) {
                Log.w("com.ixrevan.android", "AWG selection changed during Endpoint resolution")
                service.failAndStop("AWG profile changed during startup")
                return
            }
            val ok = service.startCore(freshIps, profile)
            if (!ok && !service.stopRequested.get()) {
                service.failAndStop("Failed to start AWG core")
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Errors raised while a stop is already requested are expected and dropped without a
            // notice.
            if (!service.stopRequested.get()) {
                Logger.log(Log.WARN, e)
                Log.e("com.ixrevan.android", "Failed to resolve/start AWG Endpoint", e)
                // Exceptions without a message fall back to the class name, so the notice is never
                // blank.
                val message = e.message ?: e.javaClass.simpleName
                BroadcastUtils.sendActivityBroadcast(
                    service,
                    32,
                    "AWG Endpoint DNS/start failure: $message",
                )
                service.failAndStop("Failed to resolve/start AWG Endpoint")
            }
        }
    }
}
