/*
 * Turns an HTTP connection into a subscription result when kind is 2. It connects, branches on the
 * status code and, on success, reads the body and merges response headers with "#key: value" lines
 * from that body into a SubscriptionResponse. On a redirect it writes the Location header into the
 * first Ref holder and returns null, so the caller must check that holder after each call and open
 * a new connection. The second holder is only read, for a log message.
 */
package app.subscription3

import android.util.Log
import app.subscription2.HttpFetcher
import java.io.FileNotFoundException
import java.net.HttpRetryException
import java.net.HttpURLConnection
import kotlin.jvm.internal.Ref
import com.ixrevan.android.model.SubscriptionResponse

// One callback class shared by several call sites; kind selects which body runs.
class ResultHandler(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : (Any?) -> Any? {
    /**
     * Each kind expects its own types in first, second and receiver, and a mismatch throws
     * ClassCastException. Kind 2 returns null on a redirect, a SubscriptionResponse on success, or
     * throws; every other kind returns Unit.
     */
    override fun invoke(receiver: Any?): Any? {
        // Only kind 2 has a body here; any other kind skips straight to the final return.
        when (kind) {
                2 -> {
                    // Shared with the caller and written only in the redirect branch.
                    val redirectUrl = first as Ref.ObjectRef<String?>
                    val url = second as Ref.ObjectRef<String?>
                    val connection = receiver as HttpURLConnection

                    // connect can throw IOException, so network failures surface here before any
                    // status is read.
                    connection.connect()

                    val responseCode = connection.responseCode

                    // Codes below 300 or above 599 fall to the else branch and are parsed as
                    // success, including -1, which HttpURLConnection reports when no status can be
                    // read.
                    when (responseCode) {
                        in 300..399 -> {
                            // Redirect: the caller follows the stored location
                            redirectUrl.element = connection.getHeaderField("Location")
                            // Returning null, not a response, is what marks a redirect. The stored
                            // location is null when the header is missing.
                            return null
                        }
                        in 400..499 -> {
                            // errorStream can be null when there is no error body, hence the safe
                            // call.
                            connection.errorStream?.close()
                            throw FileNotFoundException("HTTP $responseCode")
                        }
                        in 500..599 -> {
                            connection.errorStream?.close()
                            // The exception carries the status code, so a catcher can inspect it.
                            throw HttpRetryException("HTTP $responseCode", responseCode)
                        }
                        else -> {
                            // use closes the stream even if reading fails. The whole body is held
                            // in memory and decoded as UTF-8.
                            val body = connection.inputStream.bufferedReader().use { it.readText() }

                            val contentType = connection.contentType
                            // Both tests must pass. A "text/html; charset=utf-8" reply starting
                            // with "<!doctype html>" counts as HTML, but a text/plain body
                            // containing DOCTYPE does not.
                            val isHtml = contentType?.startsWith("text/html") == true &&
                                    body.contains("DOCTYPE html", ignoreCase = true)

                            if (isHtml) {
                                Log.w("org.example.client",
                                    "Receiving data failure from ${url.element}: Received HTML content")
                            }

                            // "#key: value" lines in the body act as fallback headers
                            val metadata = mutableMapOf<String, String>()
                            if (!isHtml) {
                                // The pattern matches from a '#' up to the first colon.
                                // "#profile-title: My VPN" gives key "profile-title" and value "My
                                // VPN". Since '.' stops at line terminators, each value ends at
                                // its line.
                                val metadataRegex = "#([^:\\r\\n]+):[ \\t]*(.*)".toRegex()
                                metadataRegex.findAll(body).forEach { matchResult ->
                                    val key = matchResult.groupValues[1].trim().lowercase()
                                    // Keys are lowercased to match the lowercase lookups below. A
                                    // repeated key keeps its last value.
                                    metadata[key] = matchResult.groupValues[2].trim()
                                }
                            }

                            // A non-blank header wins over body metadata. A null or blank header
                            // falls back, finally to "".
                            var profileTitle = connection.getHeaderField("Profile-Title")
                            if (profileTitle.isNullOrBlank()) profileTitle = metadata["profile-title"] ?: ""
                            // Only the "base64:" marker is stripped. If decodeBase64 returns null,
                            // the stripped text is kept as the title.
                            if (profileTitle.startsWith("base64:")) {
                                profileTitle = profileTitle.replace("base64:", "")
                                HttpFetcher.decodeBase64(profileTitle)?.let { profileTitle = it }
                            }

                            var userInfo = connection.getHeaderField("subscription-userinfo")
                            if (userInfo.isNullOrBlank()) userInfo = metadata["subscription-userinfo"] ?: ""

                            var routing = connection.getHeaderField("routing")
                            if (routing.isNullOrBlank()) routing = metadata["routing"] ?: ""

                            var geositeUrl = connection.getHeaderField("geositeurl")
                            // Two header spellings are tried before the body metadata, whose two
                            // spellings are tried in the same order.
                            if (geositeUrl.isNullOrBlank()) geositeUrl = connection.getHeaderField("geosite-url")
                            if (geositeUrl.isNullOrBlank()) geositeUrl = metadata["geositeurl"] ?: metadata["geosite-url"] ?: ""

                            var geoipUrl = connection.getHeaderField("geoipurl")
                            if (geoipUrl.isNullOrBlank()) geoipUrl = connection.getHeaderField("geoip-url")
                            if (geoipUrl.isNullOrBlank()) geoipUrl = metadata["geoipurl"] ?: metadata["geoip-url"] ?: ""

                            var announce = connection.getHeaderField("announce")
                            if (announce.isNullOrBlank()) announce = metadata["announce"] ?: ""
                            if (announce.startsWith("base64:")) {
                                announce = announce.replace("base64:", "")
                                HttpFetcher.decodeBase64(announce)?.let { announce = it }
                            }

                            var announceUrl = connection.getHeaderField("announce-url")
                            if (announceUrl.isNullOrBlank()) announceUrl = metadata["announce-url"] ?: ""

                            var updateInterval = connection.getHeaderField("profile-update-interval")
                            // The default "1" and any non-numeric text both end as an interval of
                            // 1 through toIntOrNull.
                            if (updateInterval.isNullOrBlank()) updateInterval = metadata["profile-update-interval"] ?: "1"

                            var autoUpdate = connection.getHeaderField("update-always")
                            // Only the exact lowercase string "true" turns these flags on, so
                            // "True" or "1" gives false.
                            if (autoUpdate.isNullOrBlank()) autoUpdate = metadata["update-always"] ?: "false"

                            var networkFilter = connection.getHeaderField("network-filter")
                            if (networkFilter.isNullOrBlank()) networkFilter = metadata["network-filter"] ?: "false"

                            var fallbackUrl = connection.getHeaderField("fallback-url")
                            if (fallbackUrl.isNullOrBlank()) fallbackUrl = metadata["fallback-url"] ?: ""

                            // Body without the comment lines
                            val servers = if (!isHtml) {
                                // Lines whose trimmed text starts with '#' are dropped, blank
                                // lines stay, and the lines are rejoined with "\n".
                                body.lines().filter { !it.trim().startsWith("#") }.joinToString("\n")
                            } else ""

                            // Only the URL fields are trimmed. The name, user info, routing and
                            // announce are passed exactly as found.
                            return SubscriptionResponse(
                                content = servers,
                                name = profileTitle,
                                userInfo = userInfo,
                                routing = routing,
                                geoSiteUrl = geositeUrl.trim(),
                                geoIpUrl = geoipUrl.trim(),
                                announce = announce,
                                announceUrl = announceUrl.trim(),
                                updateInterval = updateInterval.toIntOrNull() ?: 1,
                                updateAlways = autoUpdate == "true",
                                networkFilter = networkFilter == "true",
                                fallbackUrl = fallbackUrl.trim()
                            )
                        }
                    }
                }
        }
        // Reached only for kinds other than 2, since every kind-2 branch returns or throws.
        return Unit
    }
}
