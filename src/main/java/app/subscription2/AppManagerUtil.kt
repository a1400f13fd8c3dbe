/*
 * Fetches subscription content over HTTP, turns it into imported profiles, and looks up per-domain
 * info and routing presets from two JSON services, turning network and parse failures into null
 * results or response texts instead of thrown exceptions. importSubscriptionProfile drives an
 * update: fetchSubscriptionContent reads the primary URL (then the fallback URL when that fails),
 * the response's settings are written onto the SubscriptionItem and saved, and importConfigs then
 * tries up to four import routes until one yields a positive count. getDomainInfoByUrl also calls
 * getDomainPreset when the routing-preset setting is on. The shared scope runs launchImport work
 * on the IO dispatcher, and imports inside an update are serialized on this object's lock.
 */
package app.subscription2

import android.content.Context
import android.util.Log
import com.ixrevan.android.R
import app.settings.AppSettings
import app.config.ConfigImporter
import com.ixrevan.android.model.DomainInfo
import app.subscription.DomainStatus
import com.ixrevan.android.model.DomainInfoFragment
import com.ixrevan.android.model.DomainInfoMux
import app.subscription.PresetItem
import app.subscription.PresetItemSettings
import app.subscription.PresetStatus
import com.ixrevan.android.model.SubscriptionResponse
import app.subscription.SubscriptionItem
import app.ui.main.ImportCallback
import app.util.Logger
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.FileNotFoundException
import java.net.HttpRetryException
import java.net.SocketTimeoutException
import java.net.URI
import kotlin.math.absoluteValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

object AppManagerUtil {
    private const val TAG = "com.example.vpnclient"

    /**
     * Lives as long as the process; the SupervisorJob keeps one failed launch from cancelling the
     * other coroutines in this scope, and Dispatchers.IO keeps the blocking network calls off the
     * main thread.
     */
    @JvmField
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Fetch domain info JSON for the base domain of the subscription URL host.
     */
    @JvmStatic
    fun fetchDomainInfoByUrl(context: Context?, str: String): DomainInfo? {
        // A URL that fails to normalize or parse, or a URI with no host, returns null before any
        // request is made.
        val host = try {
            URI(HttpFetcher.normalizeUrl(str)).host
        } catch (e: Exception) {
            null
        } ?: return null

        // Extract base domain: subdomain.example.com → example.com
        val baseDomain = try {
            // Keeps the last two labels: "cdn.sub.example.com" splits into four parts and gives
            // "example.com"; a single-label host such as "localhost" passes through unchanged.
            val parts = host.split(".")
            if (parts.size >= 2) "${parts[parts.size - 2]}.${parts[parts.size - 1]}" else host
        } catch (e: Exception) {
            host
        }
        // The lookup service base comes from the domains.api system property, else the built-in
        // default, with the base domain appended as the last path segment.
        return getDomainInfoByUrl(context, System.getProperty("domains.api", "https://domains.api.example") + "/domainInfo/$baseDomain", baseDomain)
    }

    /**
     * Loads the domain-info JSON from [url] and maps its domainInfo object onto DomainInfo,
     * returning null when the fetch fails, the body is empty, the object is missing or a required
     * field is absent or not a string.
     */
    @JvmStatic
    fun getDomainInfoByUrl(context: Context?, url: String, domain: String): DomainInfo? {
        val json = try {
            HttpFetcher.fetchUrl(context, url, 5000, 24)
        } catch (e: Exception) {
            // A failure is logged only when Logger allows it for this domain, then becomes an
            // empty body so the next check returns null.
            if (Logger.shouldLog(domain)) Log.w(TAG, "Failed to load domain info for $domain: $e")
            ""
        }
        if (json.isEmpty()) return null
        return try {
            val gson = Gson()
            // Parsing into a generic map lets optional fields be read loosely; Gson stores JSON
            // numbers in such a map as Double, so a concurrency of 8 arrives as 8.0 and
            // Number.toInt() turns it back into 8.
            val domainInfoType = object : TypeToken<Map<String, Any?>>() {}.type
            val response = gson.fromJson<Map<String, Any?>>(json, domainInfoType)
            val domainObj = response["domainInfo"] as? Map<*, *> ?: return null

            // The preset needs a second network call, made only when the routing-preset preference
            // is on; otherwise preset stays null even when preset_id is present, while presetId is
            // still recorded.
            val preset = if (AppSettings.settingsStorage().getBoolean("pref_routing_preset_enabled", false)) {
                getDomainPreset(context, domainObj["preset_id"] as? String)
            } else null

            // id, name, domain and img_url use hard casts, so a missing or non-string value throws
            // and the catch below yields null for the whole record; the other fields fall back to
            // null or defaults.
            DomainInfo(
                id = domainObj["id"] as String,
                name = domainObj["name"] as String,
                domain = domainObj["domain"] as String,
                imgUrl = domainObj["img_url"] as String,
                supportUrl = domainObj["support_url"] as? String,
                siteUrl = domainObj["site_url"] as? String,
                status = (domainObj["status"] as? String)?.let {
                    // An absent or non-string status is treated as ACTIVATED.
                    DomainStatus.fromValue(it)
                } ?: DomainStatus.ACTIVATED,
                presetId = domainObj["preset_id"] as? String,
                preset = preset,
                fragment = (domainObj["fragment"] as? Map<*, *>)?.let {
                    DomainInfoFragment(
                        enabled = it["enabled"] as? Boolean ?: false,
                        packets = it["packets"] as? String,
                        length = it["length"] as? String,
                        interval = it["interval"] as? String
                    )
                },
                mux = (domainObj["mux"] as? Map<*, *>)?.let {
                    DomainInfoMux(
                        enabled = it["enabled"] as? Boolean ?: false,
                        concurrency = (it["concurrency"] as? Number)?.toInt(),
                        xudpConcurrency = (it["xudp_concurrency"] as? Number)?.toInt(),
                        xudpProxyUDP443 = it["xudp_proxy_udp443"] as? String
                    )
                }
            )
        } catch (e: Exception) {
            // Casting and mapping errors all end here, so callers only ever see null, never an
            // exception.
            null
        }
    }

    /** The preset with [presetId] from the presets service (its `data` object; host: the `presets.api` system property, else the placeholder), or null when it can't be had. */
    @JvmStatic
    fun fetchPreset(context: Context?, presetId: String): PresetItem? {
        if (presetId.isEmpty()) return null
        return try {
            val json = HttpFetcher.getUrlContent(context, System.getProperty("presets.api", "https://presets.api.example") + "/v2/presets/$presetId", 3000, 24)
            if (json.isEmpty()) return null
            // Only the data member of the top-level object is mapped, by Gson straight onto
            // PresetItem's field names; a missing data member returns null, and a body that is not
            // a JSON object throws and is caught below.
            val data = com.google.gson.JsonParser.parseString(json).asJsonObject.get("data") ?: return null
            Gson().fromJson(data, PresetItem::class.java)
        } catch (e: Exception) {
            Log.w("com.ixrevan.android", "Failed to load preset data: $e")
            null
        }
    }

    /**
     * Loads a preset for a domain record and maps it by hand, unlike fetchPreset: keys such as
     * iconUrl and creatorName are renamed, and missing optional fields get defaults; a null or
     * empty id, a failed or empty fetch, a missing data object, or a missing id or name all return
     * null.
     */
    private fun getDomainPreset(context: Context?, presetId: String?): PresetItem? {
        if (presetId.isNullOrEmpty()) return null
        return try {
            val json = try {
                HttpFetcher.fetchUrl(context, System.getProperty("presets.api", "https://presets.api.example") + "/v2/presets/$presetId", 3000, 24)
            } catch (e: Exception) {
                Log.w(TAG, "Failed to load preset data: $e")
                ""
            }
            if (json.isEmpty()) return null
            val gson = Gson()
            val domainPresetType = object : TypeToken<Map<String, Any?>>() {}.type
            val response = gson.fromJson<Map<String, Any?>>(json, domainPresetType)
            val data = response["data"] as? Map<*, *> ?: return null
            // A missing settings object becomes an empty map, so every setting below falls back to
            // its default.
            val s = data["settings"] as? Map<*, *> ?: emptyMap<Any?, Any?>()
            // bypassLan defaults to true and globalProxy to false; domain lists keep only string
            // entries, so ["a.com", 5] becomes ["a.com"], and missing lists become empty.
            PresetItem(
                id = data["id"] as String,
                name = data["name"] as String,
                imgUrl = data["iconUrl"] as? String ?: "",
                author = data["creatorName"] as? String ?: "",
                description = data["description"] as? String ?: "",
                verified = data["verified"] as? Boolean ?: false,
                status = (data["status"] as? String)?.let {
                    // An absent or non-string status is treated as AVAILABLE.
                    PresetStatus.fromValue(it)
                } ?: PresetStatus.AVAILABLE,
                settings = PresetItemSettings(
                    globalProxy = s["globalProxyServerEnabled"] as? Boolean ?: false,
                    bypassLan = s["bypassLan"] as? Boolean ?: true,
                    directDomains = (s["directDomains"] as? List<*>)?.filterIsInstance<String>() ?: emptyList(),
                    proxyDomains = (s["proxyDomains"] as? List<*>)?.filterIsInstance<String>() ?: emptyList(),
                    blockDomains = (s["blockDomains"] as? List<*>)?.filterIsInstance<String>() ?: emptyList()
                )
            )
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Fetch raw subscription content from a URL (retried once when the content is empty).
     */
    @JvmStatic
    fun fetchSubscriptionContent(context: Context?, url: String): SubscriptionResponse {
        // Each exception type becomes a SubscriptionResponse built from a short text, localized
        // when a context is given, instead of propagating; exception text starting with "HTTP"
        // (case ignored) is appended in brackets, e.g. " (HTTP 404)", and any other text is left
        // out.
        var result = try {
            HttpFetcher.fetchSubscription(28, context, HttpFetcher.resolveUrl(url))
        } catch (e: FileNotFoundException) {
            val msg = if (e.message?.startsWith("HTTP", ignoreCase = true) == true) " (${e.message})" else ""
            Log.w(TAG, "Subscription receiving data failure from $url$msg")
            SubscriptionResponse(context?.getString(R.string.subscription_configuration_not_found)?.plus(msg)
                ?: "Subscription not found$msg")
        } catch (e: HttpRetryException) {
            val msg = if (e.message?.startsWith("HTTP", ignoreCase = true) == true) " (${e.message})" else ""
            Log.w(TAG, "Subscription receiving data failure from $url$msg")
            SubscriptionResponse(context?.getString(R.string.subscription_configuration_not_available)?.plus(msg)
                ?: "Subscription not available$msg")
        } catch (e: SocketTimeoutException) {
            // Timeouts and other exceptions log only the exception class name, not its message.
            Log.w(TAG, "Subscription receiving data failure from $url: ${e.javaClass.name}")
            SubscriptionResponse("Timeout")
        } catch (e: Exception) {
            Log.w(TAG, "Subscription receiving data failure from $url: ${e.javaClass.name}")
            SubscriptionResponse(e.toString())
        }
        // Logged only when there is neither content nor an error text, i.e. the request went
        // through but the body was empty.
        if (result.content.isEmpty() && result.message.isEmpty()) {
            Log.w(TAG, "Subscription receiving data failure from $url: Content is empty")
        }

        // Any empty result, including one from a failed first attempt, gets one more try with 20
        // instead of 28 as the first argument; the retry replaces the first result only if it has
        // content, so an earlier error text survives a failed retry, whose exception is only
        // debug-logged.
        if (result.content.isEmpty()) {
            try {
                val retry = HttpFetcher.fetchSubscription(20, context, HttpFetcher.resolveUrl(url))
                if (retry.content.isNotEmpty()) result = retry
            } catch (e: Exception) {
                Log.d(TAG, e.toString())
            }
        }
        return result
    }

    /**
     * Import subscription content (tries preferred URL, then alternate, then fallback).
     */
    @JvmStatic
    fun importConfigs(
        context: Context?,
        content: String,
        subscriptionId: String,
        rawMode: Boolean,
        throwOnError: Boolean,
        skipUpdate: Boolean,
        useV2ray: Boolean
    ): Int {
        // With useV2ray the alternate form of the text is tried first and the given text second;
        // without it the order is swapped.
        val url = if (useV2ray) HttpFetcher.alternateUrl(content) else content
        val alternate = if (useV2ray) content else HttpFetcher.alternateUrl(content)

        // Each later step runs only while the count is zero or negative, so the order is
        // importFromUrl on the first form, then on the second, then importFallback on the first
        // and on the second; the first positive count is returned, else the last result.
        var count = ConfigImporter.importFromUrl(context, url, subscriptionId, rawMode, throwOnError, skipUpdate)
        if (count <= 0) {
            count = ConfigImporter.importFromUrl(context, alternate, subscriptionId, rawMode, throwOnError, skipUpdate)
        }
        if (count <= 0) {
            count = ConfigImporter.importFallback(url, subscriptionId, rawMode)
        }
        if (count <= 0) {
            count = ConfigImporter.importFallback(alternate, subscriptionId, rawMode)
        }
        return count
    }

    /**
     * Imports pasted, typed or picked text (links, WireGuard/AWG text, JSON, or a URL to fetch) into
     * the subscription [subId] ("" for none); [cancelButton] selects the first imported profile.
     */
    @JvmStatic
    fun importFromSubId(context: Context?, server: String?, subId: String, append: Boolean, cancelButton: Boolean = false): Int =
        importConfigs(context, server ?: "", subId, append, cancelButton, false, true)

    /**
     * Imports with the alternate-URL preference taken from bit 0x40 of [flags].
     */
    @JvmStatic
    fun importConfigsWithDefaults(
        context: Context?, content: String, subscriptionId: String, rawMode: Boolean, throwOnError: Boolean, flags: Int
    ): Int = importConfigs(context, content, subscriptionId, rawMode, false, throwOnError, (flags and 0x40) == 0)

    /** Refreshes the subscription's domain info and saves it (DomainInfoUpdater); [onFinished] runs when some was found. */
    @JvmStatic
    suspend fun prepare(context: Context?, item: Pair<String, SubscriptionItem>, updateUrl: Boolean, onFinished: (() -> Unit)?) {
        // The cast makes the DomainInfoUpdater run as the block of coroutineScope, so prepare
        // suspends until it and any children it launches have finished.
        @Suppress("UNCHECKED_CAST")
        coroutineScope(DomainInfoUpdater(context, item, updateUrl, onFinished, null) as suspend CoroutineScope.() -> Any?)
    }

    /**
     * Launches an asynchronous import for a subscription.
     */
    @JvmStatic
    fun launchImport(
        context: Context?,
        item: Pair<String, SubscriptionItem>,
        manual: Boolean,
        callback: ImportCallback?
    ) {
        // Uses the application context when there is one, else the given context (possibly null),
        // since the coroutine may outlive the caller.
        val appContext = context?.applicationContext ?: context
        scope.launch {
            // manual is passed as skipUpdate, failFast is off, and flags 0 means the alternate
            // form is tried first; the callback then runs on an IO thread, not the main thread.
            val result = importSubscriptionProfile(appContext, item, manual, false, 0)
            callback?.onImportResult(result)
        }
    }

    /**
     * Fetches a subscription and imports its configurations.
     */
    @Suppress("LongMethod", "CyclomaticComplexMethod")
    @JvmStatic
    fun importSubscriptionProfile(
        context: Context?,
        item: Pair<String, SubscriptionItem>,
        skipUpdate: Boolean,
        failFast: Boolean,
        flags: Int
    ): SubscriptionUpdateResult {
        // Bit 0x40 turns the alternate-first order off: flags 0x40 gives useV2ray false, flags 0
        // gives true.
        val useV2ray = (flags and 0x40) == 0
        val subId = item.first
        // Incomplete items return a failed result with zero count, empty message and URL and code
        // 0, without any network call.
        if (subId.isBlank() || item.second.remarks.isBlank() || item.second.url.isBlank()) {
            return SubscriptionUpdateResult(subId, item.second.getDisplayName(), false, 0, "", "", false, 0)
        }
        val sub = item.second

        // Blocked subscriptions — don't fetch, just report
        if (sub.domainInfo?.status == DomainStatus.BLOCKED) {
            // Code 16 in the last field marks the blocked case; every other return here uses 0.
            return SubscriptionUpdateResult(subId, sub.getDisplayName(), false, 0, "", "", false, 16)
        }

        val primaryUrl = sub.url
        val (result, usedFallback) = fetchSubscriptionContent(context, sub.url).let { primary ->
            when {
                // The fallback is tried only when the primary has an error text or no content; a
                // fallback with content or with its own error text wins, while a fallback with
                // neither keeps the primary, so a primary error plus an empty fallback still
                // reports the primary error.
                !(primary.message.isEmpty() && primary.content.isNotEmpty()) -> {
                    val fb = sub.effectiveFallbackUrl
                    if (fb.isEmpty()) primary to false
                    else {
                        Log.d(TAG, "${sub.getDisplayName()}: trying fallback url")
                        val fallback = fetchSubscriptionContent(context, fb)
                        when {
                            fallback.message.isEmpty() && fallback.content.isNotEmpty() -> fallback to true
                            fallback.message.isNotEmpty() -> fallback to true
                            else -> primary to false
                        }
                    }
                }
                else -> primary to false
            }
        }

        // Determine which URL was actually used for this fetch
        val actualUrl = if (usedFallback) sub.fallbackUrl.trim() else primaryUrl

        // An error text ends the update before any subscription setting is changed or saved.
        if (result.message.isNotEmpty()) {
            return SubscriptionUpdateResult(subId, sub.getDisplayName(), false, 0, result.message, actualUrl, usedFallback, 0)
        }
        // With failFast set, empty content also deletes the subscription's existing profiles
        // before reporting failure.
        if (result.content.isEmpty()) {
            if (failFast) AppSettings.removeSubscriptionProfiles(subId)
            return SubscriptionUpdateResult(subId, sub.getDisplayName(), false, 0, "Failed to get content", actualUrl, usedFallback, 0)
        }

        // Apply fetched settings
        sub.remarks = if (result.name.isBlank()) sub.remarks else result.name
        sub.userInfo = result.userInfo
        sub.routing = result.routing
        // Geo URLs are kept only when the response names routing and the URL passes isValidUrl;
        // otherwise they are cleared, so a response without routing wipes earlier geo URLs.
        if (result.routing.isBlank()) {
            sub.geoIpUrl = ""
            sub.geoSiteUrl = ""
        } else {
            sub.geoIpUrl = if (HttpFetcher.isValidUrl(result.geoIpUrl)) result.geoIpUrl else ""
            sub.geoSiteUrl = if (HttpFetcher.isValidUrl(result.geoSiteUrl)) result.geoSiteUrl else ""
        }
        sub.announce = result.announce
        sub.announceUrl = result.announceUrl
        // A negative interval from the server is made positive, e.g. -60 becomes 60.
        sub.updateInterval = result.updateInterval.absoluteValue
        sub.updateAlways = result.updateAlways
        sub.networkFilter = result.networkFilter
        // The fallback URL is rewritten on every successful fetch; an invalid or missing one
        // clears it.
        sub.fallbackUrl = if (HttpFetcher.isValidUrl(result.fallbackUrl)) result.fallbackUrl else ""
        sub.lastUpdated = System.currentTimeMillis()

        // Settings are saved before importing, so they persist even when the import below finds no
        // configurations.
        AppSettings.saveSubscription(item.first, item.second)

        // One update at a time replaces a subscription's profiles, so two running at once don't both append.
        var importCount = synchronized(this) { importConfigs(
            context, result.content, subId, 
            false, skipUpdate, false, useV2ray
        ) }
        // With no routing, both geo URLs are passed as empty strings.
        if (importCount > 0) {
            // Copy geo data if routing metadata exists
            val geoIp = if (sub.routing.isNotBlank()) sub.geoIpUrl.trim() else ""
            val geoSite = if (sub.routing.isNotBlank()) sub.geoSiteUrl.trim() else ""
            SubscriptionGeo.copyGeoFiles(context, subId, geoIp, geoSite)
        }

        // Success means a positive import count; a zero or negative count reports "Configuration
        // import failed" together with the URL actually used.
        return SubscriptionUpdateResult(
            subId, sub.getDisplayName(), importCount > 0, importCount,
            if (importCount <= 0) "Configuration import failed" else "", actualUrl, usedFallback, 0
        )
    }
}
