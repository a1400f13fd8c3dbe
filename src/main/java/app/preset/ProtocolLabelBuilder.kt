/*
 * Each profile's config JSON is read from settings storage, falling back to its in-memory config
 * serialized to JSON. The label comes from the first outbound that is not a direct, block or DNS
 * route. The resulting guid-to-label map is handed to the adapter on the main dispatcher.
 */
package app.preset

import app.settings.AppSettings
import app.subscription.ProfileItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** Labels each profile with the protocol (and transport network) of its main outbound. */
private suspend fun loadProtocolLabels(list: ArrayList<ProfileItem>, host: ProfileListAdapter) {
    // If two profiles share a guid, associate keeps the later one. A profile with no JSON, or JSON
    // that fails to parse, maps to null.
    val protocolLabels = list.associate { profile ->
        fun protocolLabelFromJson(json: String): String? {
            return try {
                val root = JSONObject(json)
                val outbounds = root.optJSONArray("outbounds") ?: return null
                var fd: org.json.JSONObject? = null
                for (i in 0 until outbounds.length()) {
                    val ob = outbounds.optJSONObject(i) ?: continue
                    val proto = ob.optString("protocol").lowercase()
                    val tag = ob.optString("tag").lowercase()
                    if (proto.isBlank()) continue
                    // The first outbound with a protocol is the fallback when no proxy outbound follows
                    if (fd == null) fd = ob
                    when {
                        // Protocol and tag are compared lowercased. For outbounds [freedom, vless]
                        // the loop stops on vless, while [freedom] alone keeps freedom as the
                        // fallback.
                        proto == "freedom" || proto == "blackhole" || proto == "dns" -> continue
                        tag == "direct" || tag == "blocked" || tag == "block" || tag == "dns-out" -> continue
                        else -> {
                            fd = ob
                            break
                        }
                    }
                }
                if (fd == null) return null
                // The label keeps the protocol's original case, since only the comparison copies
                // were lowercased.
                val p = fd.optString("protocol").takeIf { it.isNotBlank() } ?: return null
                val network = fd.optJSONObject("streamSettings")?.optString("network")?.takeIf { it.isNotBlank() }
                // For vless with network ws the label is "vless / ws". A network of hysteria, in
                // any case, becomes HYSTERIA2, and a blank network gives the bare protocol.
                if (network.isNullOrBlank()) p
                else if (network.equals("hysteria", ignoreCase = true)) "HYSTERIA2"
                else "$p / $network"
            } catch (_: Exception) {
                null
            }
        }

        profile.guid to run {
            // Blank stored JSON counts as absent, so the serialized config is tried next. If both
            // are missing, the label is null without parsing.
            val j = AppSettings.configJson(profile.guid)?.takeIf { it.isNotBlank() }
                ?: profile.config.v2rayConfig?.toJson()
                ?: return@run null
            protocolLabelFromJson(j)
        }
    }
    withContext(Dispatchers.Main) { outboundTypeCoroutine(list, protocolLabels, host) }
}
