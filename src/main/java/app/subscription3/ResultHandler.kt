package app.subscription3

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.util.Log
import android.view.HapticFeedbackConstants
import androidx.camera.core.ImageAnalysis
import androidx.preference.ListPreference
import app.camera.RunnableTask
import app.scan.result.CalendarParcel
import app.scan.result.ContactParcel
import app.scan.result.EmailParcel
import app.scan.result.EventInfoParcel
import app.scan.result.EventParcel
import app.scan.result.GeoParcel
import app.scan.result.PhoneParcel
import app.scan.result.SmsParcel
import app.scan.result.UrlParcel
import app.scan.result.WifiParcel
import app.subscription2.HttpFetcher
import barcode.AddressData
import barcode.BarcodeValue
import barcode.EmailData
import barcode.EventRecord
import barcode.PhoneData
import conversion.AddressConverter
import io.github.g00fy2.quickie.QROverlayView
import io.github.g00fy2.quickie.QRScannerActivity
import java.io.FileNotFoundException
import java.net.HttpRetryException
import java.net.HttpURLConnection
import kotlin.jvm.internal.Ref
import com.ixrevan.android.model.SubscriptionResponse
import record.ParsedRecord
import settings.ListPreferenceFragment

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
        when (kind) {
            0 -> {
                val h = first as HandlerHolder
                val task = second as RunnableTask
                // Only cancels the pending task on this handler. A task that is already running is
                // not stopped.
                h.handler.removeCallbacks(task)
            }
            1 -> {
                // Applies the chosen entry to the list preference
                val ids = first as List<String>
                val self = second as ListPreferenceFragment
                val pref = receiver as Int
                // An index outside the list leaves the preference unchanged.
                if (pref in ids.indices) {
                    val text = ids[pref]
                    val p = self.currentPreference() as ListPreference
                    p.a(text)
                    val q = self.currentPreference() as ListPreference
                    q.B(text)
                }
            }
            else -> when (kind) {
                2 -> {
                    val redirectUrl = first as Ref.ObjectRef<String?>
                    val url = second as Ref.ObjectRef<String?>
                    val connection = receiver as HttpURLConnection

                    connection.connect()

                    val responseCode = connection.responseCode

                    when (responseCode) {
                        in 300..399 -> {
                            // Redirect: the caller follows the stored location
                            redirectUrl.element = connection.getHeaderField("Location")
                            // Null tells the caller there is no content yet. If the Location
                            // header is absent, the stored element becomes null.
                            return null
                        }
                        in 400..499 -> {
                            // The error body is closed unread so the connection can be released.
                            // Client errors become FileNotFoundException, which carries only the
                            // status text.
                            connection.errorStream?.close()
                            throw FileNotFoundException("HTTP $responseCode")
                        }
                        in 500..599 -> {
                            connection.errorStream?.close()
                            // The status code is passed along so the caller can tell 5xx failures
                            // apart from other I/O errors.
                            throw HttpRetryException("HTTP $responseCode", responseCode)
                        }
                        else -> {
                            // Any code outside 300..599, including 1xx and 2xx, is treated as
                            // success. The whole body is read into memory, and use closes the
                            // reader even if reading fails.
                            val body = connection.inputStream.bufferedReader().use { it.readText() }

                            val contentType = connection.contentType
                            // Both checks are needed, so a text/html response whose body has no
                            // DOCTYPE is still parsed as a subscription. HTML bodies yield no
                            // metadata and empty servers, but real headers are still read.
                            val isHtml = contentType?.startsWith("text/html") == true &&
                                    body.contains("DOCTYPE html", ignoreCase = true)

                            if (isHtml) {
                                Log.w("org.example.client",
                                    "Receiving data failure from ${url.element}: Received HTML content")
                            }

                            // "#key: value" lines in the body act as fallback headers
                            val metadata = mutableMapOf<String, String>()
                            if (!isHtml) {
                                // A match starts at any '#', not only at the start of a line. The
                                // value stops at the line end because '.' does not cross newlines.
                                // A key repeated later in the body overwrites the earlier one.
                                val metadataRegex = "#([^:]+):\\s*(.*)".toRegex()
                                metadataRegex.findAll(body).forEach { matchResult ->
                                    val key = matchResult.groupValues[1].trim().lowercase()
                                    metadata[key] = matchResult.groupValues[2].trim()
                                }
                            }

                            var profileTitle = connection.getHeaderField("Profile-Title")
                            // A real header always wins over body metadata, and a blank header
                            // counts as absent.
                            if (profileTitle.isNullOrBlank()) profileTitle = metadata["profile-title"] ?: ""
                            if (profileTitle.startsWith("base64:")) {
                                // replace removes every "base64:" occurrence, not just the prefix.
                                // If decoding returns null, the stripped text is kept as the
                                // title.
                                profileTitle = profileTitle.replace("base64:", "")
                                HttpFetcher.decodeBase64(profileTitle)?.let { profileTitle = it }
                            }

                            var userInfo = connection.getHeaderField("subscription-userinfo")
                            if (userInfo.isNullOrBlank()) userInfo = metadata["subscription-userinfo"] ?: ""

                            var routing = connection.getHeaderField("routing")
                            if (routing.isNullOrBlank()) routing = metadata["routing"] ?: ""

                            var geositeUrl = connection.getHeaderField("geositeurl")
                            // Headers are tried in both spellings before falling back to metadata,
                            // in the same order.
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
                            // A missing or non-numeric value ends up as 1 (see toIntOrNull below).
                            if (updateInterval.isNullOrBlank()) updateInterval = metadata["profile-update-interval"] ?: "1"

                            var autoUpdate = connection.getHeaderField("update-always")
                            // Only the exact lowercase "true" enables this; "True" or "1" gives
                            // false.
                            if (autoUpdate.isNullOrBlank()) autoUpdate = metadata["update-always"] ?: "false"

                            var networkFilter = connection.getHeaderField("network-filter")
                            if (networkFilter.isNullOrBlank()) networkFilter = metadata["network-filter"] ?: "false"

                            var fallbackUrl = connection.getHeaderField("fallback-url")
                            if (fallbackUrl.isNullOrBlank()) fallbackUrl = metadata["fallback-url"] ?: ""

                            // Body without the comment lines
                            val servers = if (!isHtml) {
                                body.lines().filter { !it.trim().startsWith("#") }.joinToString("\n")
                            } else ""

                            // Only the URL fields are trimmed here. Metadata values were already
                            // trimmed, but header values for title, userinfo, routing and announce
                            // are passed through unchanged.
                            return SubscriptionResponse(
                                servers = servers,
                                profileTitle = profileTitle,
                                userInfo = userInfo,
                                routing = routing,
                                geositeUrl = geositeUrl.trim(),
                                geoipUrl = geoipUrl.trim(),
                                announce = announce,
                                announceUrl = announceUrl.trim(),
                                updateInterval = updateInterval.toIntOrNull() ?: 1,
                                autoUpdate = autoUpdate == "true",
                                networkFilter = networkFilter == "true",
                                fallbackUrl = fallbackUrl.trim()
                            )
                        }
                    }
                }
                else -> {
                    val holder = first as ImageAnalysis
                    val self = second as QRScannerActivity
                    val result = receiver as BarcodeValue

                    // Removing the analyzer first stops later frames from delivering a second
                    // result while the activity finishes.
                    holder.clearAnalyzer()

                    (self.binding.first as QROverlayView).setHighlighted(true)
                    // With these flags the tap fires whenever hapticFeedback is on, regardless of
                    // view or system haptic settings.
                    if (self.hapticFeedback) {
                        (self.binding.first as QROverlayView).performHapticFeedback(
                            HapticFeedbackConstants.KEYBOARD_TAP,
                            HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING or HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                        )
                    }

                    val intent = Intent().apply {
                        // Null raw bytes stay null in the extra.
                        putExtra("quickie-bytes", result.result.rawBytes()?.copyOf())
                        putExtra("quickie-value", result.result.rawText())
                        putExtra("quickie-type", result.result.format())

                        // Formats without a case here get a null parcelable, but bytes, text and
                        // type are still sent.
                        val content: Parcelable? = when (result.result.format()) {
                            1 -> {
                                val cal = result.result.calendar()
                                // Every null field becomes "", 0 or an empty list so the parcels
                                // never hold null. Null list entries become default parcels rather
                                // than being dropped. Only the string list filters them out.
                                val nameRecord = cal?.first as ParsedRecord?
                                CalendarParcel(
                                    cal?.let { c ->
                                        (c.seventh as ArrayList<EventRecord?>).map { ev ->
                                            EventParcel(ev?.type ?: 0, ev?.categories?.filterNotNull() ?: emptyList())
                                        }
                                    } ?: emptyList(),
                                    cal?.let { c ->
                                        (c.fifth as ArrayList<EmailData?>).map { e ->
                                            EmailParcel(e?.address ?: "", e?.type ?: 0, e?.subject ?: "", e?.body ?: "")
                                        }
                                    } ?: emptyList(),
                                    EventInfoParcel(
                                        nameRecord?.fourth as String? ?: "",
                                        nameRecord?.first as String? ?: "",
                                        nameRecord?.sixth as String? ?: "",
                                        nameRecord?.fifth as String? ?: "",
                                        nameRecord?.third as String? ?: "",
                                        nameRecord?.second as String? ?: "",
                                        nameRecord?.seventh as String? ?: "",
                                    ),
                                    cal?.second as String? ?: "",
                                    cal?.let { c ->
                                        (c.fourth as ArrayList<PhoneData?>).map { p ->
                                            PhoneParcel(p?.number ?: "", p?.type ?: 0)
                                        }
                                    } ?: emptyList(),
                                    cal?.third as String? ?: "",
                                    (cal?.sixth as List<String?>?)?.filterNotNull() ?: emptyList()
                                )
                            }
                            2 -> {
                                val email = result.result.email()
                                EmailParcel(email?.address ?: "", email?.type ?: 0, email?.subject ?: "", email?.body ?: "")
                            }
                            4 -> {
                                val phone = result.result.phone()
                                PhoneParcel(phone?.number ?: "", phone?.type ?: 0)
                            }
                            6 -> {
                                val sms = result.result.sms()
                                SmsParcel(sms?.message ?: "", sms?.phoneNumber ?: "")
                            }
                            8 -> {
                                val url = result.result.person()
                                UrlParcel(
                                    url?.first as String? ?: "",
                                    url?.second as String? ?: "",
                                )
                            }
                            9 -> {
                                val wifi = result.result.wifi()
                                WifiParcel(
                                    wifi?.ssid as String? ?: "",
                                    wifi?.encryptionType ?: 0,
                                    wifi?.password as String? ?: "",
                                )
                            }
                            10 -> {
                                // A missing geo result gives coordinates 0.0, 0.0, which cannot be
                                // told apart from a real point at that location.
                                val coordinate = result.result.geo()
                                GeoParcel(
                                    coordinate?.latitude ?: 0.0,
                                    coordinate?.longitude ?: 0.0,
                                )
                            }
                            11 -> {
                                val person = result.result.contact()
                                ContactParcel(
                                    person?.second as String? ?: "",
                                    AddressConverter.convert(person?.seventh as AddressData?),
                                    person?.third as String? ?: "",
                                    person?.fourth as String? ?: "",
                                    AddressConverter.convert(person?.sixth as AddressData?),
                                    person?.fifth as String? ?: "",
                                    person?.first as String? ?: ""
                                )
                            }
                            else -> null
                        }

                        putExtra("quickie-parcelable", content)
                    }

                    // The result must be set before finish() for the caller to receive it.
                    self.setResult(Activity.RESULT_OK, intent)
                    self.finish()
                }
            }
        }
        return Unit
    }
}
