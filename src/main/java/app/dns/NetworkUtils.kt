/*
 * Helpers for addresses. resolveEndpoint checks a host:port string, resolves the host on the given
 * networks and rebuilds the string. resolveOnNetworks resolves a host string to one IP address
 * text, looking it up only on non-VPN networks that report internet capability: literals return at
 * once, and other names are converted to ASCII with IDN. Up to three rounds then query each
 * eligible network with getAllByName and return the first address pickAddress accepts, keeping the
 * latest failure for the final UnknownHostException. The choice dialogs are in NetworkDialogs.kt.
 */
package app.dns

import android.content.Context
import android.net.ConnectivityManager
import android.net.InetAddresses
import android.net.Network
import android.net.NetworkCapabilities
import java.net.IDN
import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

//-------------------------------------------------------
object NetworkUtils {

	@JvmStatic
	fun pickAddress( addresses: Array<InetAddress>, ipv6: Boolean ): InetAddress? {
		val ipv4 = addresses.firstOrNull { it is Inet4Address && !it.isAnyLocalAddress }
		val ipv6Addr = addresses.firstOrNull {
			it is Inet6Address && !it.isLinkLocalAddress && !it.isAnyLocalAddress
		}

		return if (ipv6) ipv6Addr ?: ipv4 else ipv4 ?: ipv6Addr
	}

	//-------------------------------------------------------

	suspend fun resolveEndpoint(
		context: Context,
		endpoint: String,
		networks: Array<Network>?,
	): String {

		val trimmed = endpoint.trim()
		val index = trimmed.lastIndexOf(':')
		// index > 0 demands a non-empty host part and index < lastIndex a non-empty port part; a
		// failed require throws IllegalArgumentException.
		require(index > 0 && index < trimmed.lastIndex) {
			"Invalid endpoint (expected host:port)"
		}
		var host = trimmed.substring(0, index)
		// The last colon splits host from port, so an IPv6 literal must be bracketed:
		// [2001:db8::1]:853 yields host 2001:db8::1.
		if (host.startsWith('[') && host.endsWith(']')) {
			host = host.substring(1, host.length - 1)
			require(host.contains(':') && InetAddresses.isNumericAddress(host)) {
				"Invalid bracketed IPv6 endpoint"
			}
		} else {
			require(!host.contains(':')) {
				"IPv6 endpoint must use [address]:port"
			}
		}
		require(host.isNotBlank()) { "Empty endpoint host" }

		val port = trimmed.substring(index + 1).toIntOrNull()
		// Non-numeric or out-of-range ports fail, so example.org:0 is rejected.
		require(port != null && port in 1..65535) {
			"Invalid endpoint port"
		}

		// resolveHost runs on the IO dispatcher and tries the networks in order, preferring IPv6
		// and ignoring lookup failures. If nothing resolves, or the array is empty, it returns the
		// host text unchanged.
		val resolved = resolveHost(context,host, networks)
		// A colon marks an IPv6 result, which is bracketed again so the port stays separable.
		return if (':' in resolved) {
			"[$resolved]:$port"
		} else {
			"$resolved:$port"
		}
	}

	//-------------------------------------------------------

	suspend fun resolveHost(
		context: Context,
		host: String,
		networks: Array<Network>?,
	): String =
		withContext(Dispatchers.IO) { resolveOnNetworks(context, host, networks) }

	//-------------------------------------------------------

    private suspend fun resolveOnNetworks(
        context: Context,
        rawHost: String,
        networks: Array<Network>?,
    ): String {
        var host = rawHost.trim()
        if (host.isBlank()) throw IllegalArgumentException("Empty hostname")

        if (InetAddresses.isNumericAddress(host)) return InetAddresses.parseNumericAddress(host).hostAddress

        host = try {
            // STD3 rules reject labels with characters other than letters, digits and hyphens, and
            // that rejection is rethrown as UnknownHostException.
            IDN.toASCII(host, IDN.USE_STD3_ASCII_RULES)
        } catch (e: IllegalArgumentException) {
            throw UnknownHostException("Invalid hostname: $host")
        }
        if (host.isBlank()) throw IllegalArgumentException("Empty hostname")

        val connectivity =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: throw UnknownHostException("ConnectivityManager is unavailable")

        var lastError: Exception? = null

        // Only attempts 0 and 1 are followed by a 500 ms wait, so a total failure adds at most
        // 1000 ms of delay to the lookup time.
        repeat(3) { attempt ->
            coroutineContext.ensureActive()

            // Collect candidate networks: preferred first, then active + all
            val candidates = LinkedHashSet<Network>().apply {
                // The LinkedHashSet keeps insertion order and drops duplicates, so caller networks
                // are tried first and none is queried twice in one round.
                networks?.let { addAll(it) }
                connectivity.activeNetwork?.let { add(it) }
                addAll(connectivity.allNetworks)
            }

            // Filter to physical networks with internet capability (exclude VPN transport)
            val physicalNetworks = candidates.filter { network ->
                val caps = connectivity.getNetworkCapabilities(network) ?: return@filter false
                caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                        !caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
            }

            if (physicalNetworks.isEmpty()) {
                lastError = UnknownHostException("No physical network available for DNS")
            }

            for (net in physicalNetworks) {
                coroutineContext.ensureActive()
                try {
                    val addrs = net.getAllByName(host)
                    coroutineContext.ensureActive()
                    pickAddress(addrs, false)?.let {
                        return it.hostAddress
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    lastError = e
                }
            }

            if (attempt < 2) delay(500L)
        }

        throw UnknownHostException(
            "Unable to resolve '$host' on a physical network" +
                    (lastError?.message?.let { ": $it" } ?: "")
        )
    }
}
