package app.subscription3

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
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
import barcode.AddressData
import barcode.BarcodeValue
import barcode.EmailData
import barcode.EventRecord
import barcode.PhoneData
import conversion.AddressConverter
import io.github.g00fy2.quickie.QROverlayView
import io.github.g00fy2.quickie.QRScannerActivity
import record.ParsedRecord
import settings.ListPreferenceFragment

// Kinds 0, 1 and the default of ResultHandler: a handler task, a list preference choice and the QR library's
// scanner result (library internals, moved here from ResultHandler.kt, which keeps kind 2).
fun resultHandlerOtherKinds(kind: Int, first: Any?, second: Any?, receiver: Any?) {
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
