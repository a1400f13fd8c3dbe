/*
 * Fetches subscription content and domain metadata over HTTP and turns them into stored profiles
 * and updated group records. updateGroup drives the flow. It calls fetchSubscription on the
 * primary URL, and on the fallback URL if that fails. It then writes the returned metadata onto
 * the ConfigGroup, starts a ServerUpdateJob and hands the body to ConfigImporter.importConfigs, which
 * tries decoded and raw forms of the body, parses WireGuard or JSON configs itself and passes
 * anything else to ConfigImporter.importLinks. The domain lookups return null on any failure, and
 * only startSubscriptionUpdate runs asynchronously.
 */
package app.dns

import android.content.Context
import android.util.Log
import app.config.ConfigImporter
import app.settings.AppSettings
import app.task.UpdateCallback
import app.wireguard.QuaneRioCodec
import app.wireguard.WireGuardParser
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.ixrevan.android.model.ProfileConfig
import com.ixrevan.android.model.V2rayConfig
import java.io.FileNotFoundException
import java.net.HttpRetryException
import java.net.SocketTimeoutException
import java.net.URI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import logging.AppLog
import com.ixrevan.android.model.EConfigType
import model.ConfigGroup
import com.ixrevan.android.model.DomainInfo
import model.DomainPreset
import model.DomainStatus
import com.ixrevan.android.model.DomainInfoFragment
import com.ixrevan.android.model.DomainInfoMux
import model.PresetStatus
import model.RoutingSettings
import model.SubscriptionData

object SubscriptionFetcher {
    /**
     * Shared background scope on the IO dispatcher. Because of the SupervisorJob, one failing
     * launched job does not cancel the others or the scope.
     */
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Returns null when the normalized input cannot be parsed as a URI or has no host, without
     * making any request.
     */
    fun getDomainInfo(context: Context?, str: String): DomainInfo? {
        var host: String? = null
        try {
            host = URI(NetworkUtils.normalizeUrl(str)).host
        } catch (e: Exception) {
        }
        if (host == null) {
            return null
        }
        var domain: String = host
        try {
            // Reduce the host to its last two labels
            val parts = domain.split(".")
            if (parts.size >= 2) {
                domain = parts[parts.size - 2] + "." + parts[parts.size - 1]
            }
        } catch (e: Exception) {
        }
        return getDomainInfoByUrl(context, "https://lookup.example/domainInfo/" + domain, domain)
    }

    /**
     * A failed fetch is logged only when AppLog.isLoggable allows it for this host, and is then
     * treated as an empty body, so the method returns null. Any parse or cast error is swallowed
     * and also yields null.
     */
    fun getDomainInfoByUrl(context: Context?, endpoint: String, host: String): DomainInfo? {
        var json: String
        try {
            json = NetworkUtils.fetchText(context, endpoint, 5000, 24)
        } catch (e: Exception) {
            if (AppLog.isLoggable(host)) {
                Log.w("com.ixrevan.android", "Failed to load domain info for " + host + ": " + e)
            }
            json = ""
        }

        try {
            if (json.length > 0) {
                // With a Map<String, Any> target, Gson builds nested objects as maps and JSON
                // numbers as Double. That is why the fields below are read through casts.
                val domainInfoType = object : TypeToken<Map<String, Any>>() {}.type
                val root: Map<String, Any> = Gson().fromJson(json, domainInfoType)
                val domainInfo = root["domainInfo"] as? Map<*, *>
                if (domainInfo != null) {
                    val preset: DomainPreset? =
                        if (AppSettings.settingsStorage().getBoolean("pref_routing_preset_enabled", false)) {
                            getDomainPreset(context, domainInfo["preset_id"] as? String)
                        } else {
                            null
                        }

                    // id, name, domain and img_url are required. A missing or non-string value
                    // makes the hard cast throw, and the outer catch turns that into a null
                    // result.
                    val id = domainInfo["id"] as String
                    val name = domainInfo["name"] as String
                    val website = domainInfo["domain"] as String
                    val imgUrl = domainInfo["img_url"] as String
                    val supportUrl = domainInfo["support_url"] as? String
                    val siteUrl = domainInfo["site_url"] as? String

                    val statusStr = domainInfo["status"] as? String
                    // An absent status is read as ACTIVATED, so a lookup without that key never
                    // blocks the group in updateGroup.
                    val status = statusStr?.let { DomainStatus.fromValue(it) } ?: DomainStatus.ACTIVATED

                    val presetId = domainInfo["preset_id"] as? String

                    // Fragment
                    val fragData = domainInfo["fragment"] as? Map<*, *>
                    val fragment = if (fragData != null) {
                        DomainInfoFragment(
                            (fragData["enabled"] as? Boolean) ?: false,
                            fragData["packets"] as? String,
                            fragData["length"] as? String,
                            fragData["interval"] as? String
                        )
                    } else {
                        null
                    }

                    // Mux
                    val muxData = domainInfo["mux"] as? Map<*, *>
                    val mux = if (muxData != null) {
                        DomainInfoMux(
                            (muxData["enabled"] as? Boolean) ?: false,
                            (muxData["concurrency"] as? Number)?.toInt(),
                            (muxData["xudp_concurrency"] as? Number)?.toInt(),
                            muxData["xudp_proxy_udp443"] as? String
                        )
                    } else {
                        null
                    }

                    return DomainInfo(
                        id, name, website, imgUrl, supportUrl, siteUrl,
                        status, presetId, preset, fragment, mux
                    )
                }
            }
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * Returns null immediately for a null or empty id, so no request is made.
     */
    fun getDomainPreset(context: Context?, presetId: String?): DomainPreset? {
        if (presetId == null || presetId.length == 0) return null

        try {
            var json: String
            try {
                json = NetworkUtils.fetchText(
                    context,
                    "https://api.lookup.example/v2/presets/" + presetId,
                    3000,
                    24
                )
            } catch (e: Exception) {
                // Unlike the domain lookup, this failure is always logged.
                Log.w("com.ixrevan.android", "Failed to load preset data: " + e)
                json = ""
            }

            if (json.length <= 0) return null

            val domainPresetType = object : TypeToken<Map<String, Any>>() {}.type
            val resp: Map<String, Any> = Gson().fromJson(json, domainPresetType)
            // A response without a "data" object yields null.
            val data = resp["data"] as? Map<*, *> ?: return null

            // Settings fall back to an empty map
            val settings = data["settings"] as? Map<*, *> ?: emptyMap<Any, Any>()

            // id and name are required: a missing value throws and ends in the null return. The
            // descriptive fields below fall back to empty strings.
            val id = data["id"] as String
            val name = data["name"] as String
            val iconUrl = data["iconUrl"] as? String ?: ""
            val creatorName = data["creatorName"] as? String ?: ""
            val description = data["description"] as? String ?: ""
            val verified = (data["verified"] as? Boolean) ?: false

            val statusStr = data["status"] as? String
            val status = statusStr?.let { PresetStatus.fromValue(it) } ?: PresetStatus.AVAILABLE

            val globalProxyServerEnabled = (settings["globalProxyServerEnabled"] as? Boolean) ?: false
            // bypassLan defaults to true when absent, while the other flags default to false.
            // Non-string entries in the domain lists are dropped rather than failing the preset.
            val bypassLan = (settings["bypassLan"] as? Boolean) ?: true
            val directDomains = (settings["directDomains"] as? List<*>)?.mapNotNull { it as? String } ?: emptyList()
            val proxyDomains = (settings["proxyDomains"] as? List<*>)?.mapNotNull { it as? String } ?: emptyList()
            val blockDomains = (settings["blockDomains"] as? List<*>)?.mapNotNull { it as? String } ?: emptyList()

            val routing = RoutingSettings(globalProxyServerEnabled, bypassLan, directDomains, proxyDomains, blockDomains)

            return DomainPreset(id, name, iconUrl, creatorName, description, verified, status, routing)
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * Never throws. Every failure becomes a SubscriptionData whose error is non-empty, and callers
     * check error.length to decide success.
     */
    fun fetchSubscription(context: Context?, url: String): SubscriptionData {
        var redirectUrl = ""
        var data: SubscriptionData
        try {
            data = NetworkUtils.requestSubscription(28, context, NetworkUtils.resolveUrl(url))
        } catch (e: FileNotFoundException) {
            val message = e.message
            // A message that starts with "HTTP", ignoring case, is appended in parentheses. For
            // example, "HTTP 404" gives " (HTTP 404)", and any other message adds nothing.
            val detail = if (message != null && message.startsWith("HTTP", true)) " (" + e.message + ")" else ""
            Log.w("com.ixrevan.android", "Subscription receiving data failure from " + url + detail)
            data = SubscriptionData(
                error = if (context != null) context.getString(2131952182) + detail else "Subscription not found" + detail,
                url = (e as? SubscriptionNotFoundException)?.url ?: ""
            )
        } catch (e: HttpRetryException) {
            val message = e.message
            val detail = if (message != null && message.startsWith("HTTP", true)) " (" + e.message + ")" else ""
            Log.w("com.ixrevan.android", "Subscription receiving data failure from " + url + detail)
            data = SubscriptionData(
                error = if (context != null) context.getString(2131952181) + detail else "Subscription not available" + detail,
                url = (e as? SubscriptionUnavailableException)?.url ?: ""
            )
        } catch (e: SocketTimeoutException) {
            Log.w("com.ixrevan.android", "Subscription receiving data failure from " + url + ": " + e.javaClass.name)
            // Timeouts get a fixed error text with no localization, unlike the two cases above.
            data = SubscriptionData(error = "Timeout")
        } catch (e: Exception) {
            Log.w("com.ixrevan.android", "Subscription receiving data failure from " + url + ": " + e.javaClass.name)
            data = SubscriptionData(error = e.toString())
        }

        // Neither text nor error is set, so the caller sees an empty subscription rather than a
        // failure.
        if (data.configText.length == 0 && data.error.length == 0) {
            Log.d("com.ixrevan.android", "Subscription received an empty body from " + url)
        }

        // Retry once with a different request mode after a failure
        if (data.error.length > 0) {
            try {
                // On success the retry result replaces the first one entirely, which also clears
                // the error. A blank retry url keeps the url from the first attempt.
                val retry = NetworkUtils.requestSubscription(20, context, NetworkUtils.resolveUrl(url))
                if (retry.url.isBlank()) {
                    retry.url = data.url
                }
                if (retry.configText.isNotEmpty()) data = retry
            } catch (e: Exception) {
                if (e is SubscriptionNotFoundException) {
                    // If the retry throws, the first attempt's error is kept. Its url is
                    // overwritten only by a non-blank url carried by these two exception types.
                    redirectUrl = e.url
                } else if (e is SubscriptionUnavailableException) {
                    redirectUrl = e.url
                }
                if (!redirectUrl.isBlank()) {
                    data.url = redirectUrl
                }
                Log.d("com.ixrevan.android", e.toString())
            }
        }
        return data
    }

    fun importConfigsWithDefaults(
        context: Context?,
        content: String?,
        subscriptionId: String,
        append: Boolean,
        allowInsecure: Boolean,
        flags: Int
    ): Int {
        // preferDecoded is true when bit 0x40 of flags is clear. For example, flags 0x41 has the
        // bit set, so the raw content is tried before the decoded form.
        return ConfigImporter.importConfigs(context, content, subscriptionId, append, false, allowInsecure, (flags and 0x40) == 0)
    }

    fun startSubscriptionUpdate(
        context: Context?,
        subscription: Pair<String, ConfigGroup>,
        importFlag: Boolean,
        callback: UpdateCallback
    ) {
        // Falls back to the given context when applicationContext is null. A null context is
        // passed on as null.
        val resolved = context?.applicationContext ?: context
        scope.launch(block = SubscriptionUpdateJob(resolved, subscription, importFlag, callback))
    }

    /**
     * Returns a SubscriptionResult in every case. A blank id, name or url returns a failed result
     * with a null error and no network call.
     */
    fun updateGroup(
        context: Context?,
        group: Pair<String, ConfigGroup>,
        selectImported: Boolean,
        clearIfEmpty: Boolean,
        flags: Int
    ): SubscriptionResult {
        val preferDecoded = (flags and 0x40) == 0
        val cfg = group.second
        val id = group.first
        if (!id.isBlank()) {
            if (!cfg.defaultName.isBlank() && !cfg.url.isBlank()) {
                val domainInfo = cfg.domainInfo
                // A blocked domain is reported as success with zero profiles, and nothing is
                // fetched.
                if (domainInfo?.status == DomainStatus.BLOCKED) {
                    return SubscriptionResult(id, cfg.name, true, 0, null, null, false)
                }

                val primaryUrl = cfg.url
                val primary = fetchSubscription(context, cfg.url)
                val resolved: Pair<SubscriptionData, Boolean>
                // The fallback is tried only when the primary fetch reports an error and
                // fallbackUrl is non-empty. A blank fallback url inherits the primary's url.
                if (primary.error.length == 0) {
                    resolved = Pair(primary, false)
                } else {
                    val fallbackUrl = cfg.fallbackUrl
                    if (fallbackUrl.length == 0) {
                        resolved = Pair(primary, false)
                    } else {
                        Log.d("com.ixrevan.android", cfg.name + ": trying fallback url")
                        val fallback = fetchSubscription(context, fallbackUrl)
                        if (fallback.url.isBlank()) {
                            fallback.url = primary.url
                        }
                        resolved = Pair(fallback, true)
                    }
                }

                val sub = resolved.first
                val hasFallback = resolved.second
                val usedUrl = if (hasFallback) cfg.fallbackUrl else primaryUrl

                // Even on error or an empty body, a new non-blank url reported by the server is
                // persisted as lastUrl.
                if ((sub.error.length > 0 || sub.configText.length == 0) &&
                    !sub.url.isBlank() && cfg.lastUrl != sub.url
                ) {
                    cfg.lastUrl = sub.url
                    AppSettings.saveGroup(group)
                }

                if (sub.error.length > 0) {
                    return SubscriptionResult(id, cfg.name, false, 0, sub.error, usedUrl, hasFallback)
                }

                // An empty body without an error counts as success. Existing profiles are removed
                // only when clearIfEmpty is set.
                if (sub.configText.length == 0) {
                    if (clearIfEmpty) {
                        AppSettings.removeSubscriptionProfiles(id)
                    }
                    return SubscriptionResult(id, cfg.name, true, 0, null, usedUrl, hasFallback)
                }

                val displayName = sub.displayName
                // A blank display name from the server restores defaultName, so a previous
                // server-supplied name does not persist.
                cfg.name = if (displayName.isBlank()) cfg.defaultName else displayName
                cfg.lastUrl = sub.url
                cfg.updateInterval = sub.updateInterval
                val applyUpload = NetworkUtils.isValid(sub.upload)
                cfg.upload = if (applyUpload) sub.upload else ""
                cfg.download = if (NetworkUtils.isValid(sub.download)) sub.download else ""
                cfg.websiteUrl = sub.websiteUrl
                cfg.supportUrl = sub.supportUrl
                // The sign is dropped, for example -3 is stored as 3.
                cfg.remainingDays = Math.abs(sub.remainingDays)
                cfg.serverTime = sub.serverTime
                cfg.lastUpdate = sub.lastUpdate
                cfg.announcement = if (NetworkUtils.isValid(sub.announcement)) sub.announcement else ""
                cfg.updatedAt = System.currentTimeMillis()
                // Metadata is saved before importing, so it stays updated even when the import
                // below yields no profiles.
                AppSettings.saveGroup(group)

                if (context != null) {
                    val appContext = context.applicationContext
                    if (appContext != null) {
                        val groupId = group.first
                        if (!groupId.isBlank()) {
                            val groupConfig = group.second
                            val title = groupConfig.title.trim()
                            val subText = groupConfig.subtitle.trim()
                            // Each launch gets a new counter value, recorded as the latest job id
                            // for this group in UpdateState.jobIds.
                            val jobId = UpdateState.counter.incrementAndGet()
                            UpdateState.jobIds.put(groupId, jobId)
                            UpdateState.scope.launch(block = ServerUpdateJob(appContext, groupId, title, jobId, subText))
                        }
                    }
                }

                // append is false, so a non-blank subscription id has its old profiles cleared
                // once a candidate fully decodes.
                val added = ConfigImporter.importConfigs(
                    context, sub.configText, id, false, selectImported,
                    cfg.selectAfterImport, preferDecoded
                )
                // An import of zero profiles is reported as a failure with a fixed message. Any
                // positive count gives success with an empty error.
                return SubscriptionResult(
                    id, cfg.name, added > 0, added,
                    if (added <= 0) "Configuration import failed" else "",
                    usedUrl, hasFallback
                )
            }
        }
        return SubscriptionResult(id, cfg.name, false, 0, null, null, false)
    }
}
