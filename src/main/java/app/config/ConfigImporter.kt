package app.config

import android.content.Context
import android.net.Uri
import android.util.Base64
import android.util.Log
import app.settings.AppSettings
import app.quanerio.QuaneRioConfigCodec
import app.subscription2.AppManagerUtil
import app.subscription2.HttpFetcher
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ixrevan.android.model.EConfigType
import com.ixrevan.android.model.ProfileConfig
import com.ixrevan.android.model.V2rayConfig
import app.wireguard.WireGuardParser

/** Turns share links and config text into stored profiles, and profiles back into share links. */
object ConfigImporter {
    private const val TAG = "com.ixrevan.android"

    /** Structured text: an Xray JSON object or array, or WireGuard ini text ("[Interface]"). */
    @JvmStatic
    fun isJsonConfig(text: String): Boolean {
        val t = text.trim().removePrefix("\ufeff").trim()
        return t.startsWith("{") || t.startsWith("[")
    }

    @JvmStatic
    fun isWireGuardConfig(text: String): Boolean = text.contains("[Interface]") && text.contains("[Peer]")

    @JvmStatic
    fun isAmneziaConfig(text: String): Boolean =
        Regex("(?m)^\\s*(Jc|Jmin|Jmax|S1|S2|H1|H2|H3|H4)\\s*=").containsMatchIn(text)

    /** Text with its BOM and surrounding blanks removed. */
    @JvmStatic
    fun normalize(text: String): String = text.trim().removePrefix("\ufeff").trim()

    /**
     * Imports an http(s) URL's body (into the subscription of that URL when [subscriptionId] is blank), or structured
     * text (WireGuard/AWG ini text, Xray JSON object or array); returns the count of stored profiles.
     */
    @JvmStatic
    fun importFromUrl(context: Context?, text: String, subscriptionId: String, append: Boolean, selectImported: Boolean, allowInsecure: Boolean): Int {
        val clean = normalize(text)
        if (HttpFetcher.isUrl(clean)) {
            // A URL of no subscription adds that subscription and imports into it, as a typed URL does.
            if (subscriptionId.isBlank()) {
                return AppSettings.parseLink(HttpFetcher.normalizeUrl(clean))?.let { AppManagerUtil.importSubscriptionProfile(context, it, false, false, 0).importedCount } ?: 0
            }
            val body = try {
                HttpFetcher.fetch(context, clean, 15000, 28)
            } catch (e: Exception) {
                Log.w(TAG, "Failed to fetch $clean: $e")
                null
            } ?: return 0
            return importConfigs(context, body, subscriptionId, append, selectImported, allowInsecure, false)
        }
        if (!isJsonConfig(clean)) return 0
        return importConfigs(context, clean, subscriptionId, append, selectImported, allowInsecure, false)
    }

    /** Imports the text as share links, one a line. */
    @JvmStatic
    fun importFallback(text: String, subscriptionId: String, append: Boolean): Int =
        importLinks(null, text, subscriptionId, append, false, false)

    /**
     * Returns the number of profiles imported, or 0. The first candidate that imports at least one
     * profile wins, and the remaining candidates are not tried.
     */
    @JvmStatic
    @JvmOverloads
    fun importConfigs(
        context: Context?,
        content: String?,
        subscriptionId: String,
        append: Boolean,
        selectImported: Boolean,
        allowInsecure: Boolean,
        preferDecoded: Boolean = true
    ): Int {
        val decoded = runCatching { HttpFetcher.decodeBase64(content) }.getOrNull()
        // Order depends on preferDecoded. If decoding throws, only the raw content is tried. If
        // decoding returns the text unchanged, distinct leaves a single candidate.
        val candidates = listOfNotNull(
            if (preferDecoded) decoded else content,
            if (preferDecoded) content else decoded
        )
            .map { it.trim().removePrefix("\ufeff").trim() }
            .filter { it.length > 0 }
            .distinct()

        // Any continue@next abandons the whole candidate, including profiles already decoded from
        // it, and moves to the next one.
        next@ for (rawConfig in candidates) {
            if (isJsonConfig(rawConfig)) {
                val clean = rawConfig.trim().removePrefix("\ufeff").trim()
                if (clean.length == 0) continue@next
                try {
                    // Check WireGuard configs first
                    if (isWireGuardConfig(clean)) {
                        // A null parse result skips this candidate. Only a single profile is
                        // produced from WireGuard text, and the method returns 1 for it.
                        val wgProfile: ProfileConfig = (if (isAmneziaConfig(clean)) {
                            QuaneRioConfigCodec.parseConfig(clean)
                        } else {
                            WireGuardParser.parseConfig(clean)
                        }) ?: continue@next
                        wgProfile.subscriptionId = subscriptionId
                        wgProfile.allowInsecure = allowInsecure
                        if (wgProfile.name.isBlank()) {
                            // A blank name is replaced by the current time in milliseconds.
                            wgProfile.name = System.currentTimeMillis().toString()
                        }
                        // When not appending, existing profiles of a non-blank subscription are
                        // cleared before the new one is saved.
                        if (!append && !subscriptionId.isBlank()) {
                            AppSettings.removeSubscriptionProfiles(subscriptionId)
                        }
                        val wgId = AppSettings.saveProfile("", wgProfile)
                        AppSettings.saveConfigJson(wgId, clean)
                        selectImported(1, subscriptionId, append, selectImported)
                        return 1
                    }

                    // Check Xray JSON formats
                    val parsed = JsonParser.parseString(clean)
                    val configList: List<JsonObject> = if (parsed is JsonObject) {
                        listOf(parsed.asJsonObject)
                    } else if (parsed is JsonArray) {
                        val filtered = ArrayList<JsonObject>()
                        for (elem in parsed.asJsonArray) {
                            // One non-object element rejects the entire array, not just that
                            // element.
                            if (elem !is JsonObject) continue@next
                            filtered.add(elem.asJsonObject)
                        }
                        filtered
                    } else {
                        continue@next
                    }

                    // An empty JSON array reaches this check and is skipped.
                    if (configList.isEmpty()) continue@next

                    // Each config needs inbounds and outbounds arrays
                    for (obj in configList) {
                        if (!obj.has("inbounds") || obj.get("inbounds") !is JsonArray ||
                            !obj.has("outbounds") || obj.get("outbounds") !is JsonArray
                        ) {
                            continue@next
                        }
                    }

                    val decodedProfiles = ArrayList<Pair<ProfileConfig, String>>(configList.size)
                    for ((index, node) in configList.withIndex()) {
                        val number = index + 1
                        // A single object keeps the original cleaned text. Array elements are
                        // re-serialized by Gson, so their stored text can differ in formatting
                        // from the input.
                        val finalRaw = if (parsed is JsonObject) clean else node.toString()

                        val profile = ProfileConfig.create(EConfigType.JSON)
                        val xray = V2rayConfig.fromJson(finalRaw) as V2rayConfig?
                            ?: continue@next

                        profile.v2rayConfig = xray
                        val remarks = profile.v2rayConfig?.remarks?.takeIf { !it.isBlank() }
                            ?: (String.format("%04d-", number) + System.currentTimeMillis())

                        profile.name = remarks
                        profile.subscriptionId = subscriptionId
                        profile.allowInsecure = allowInsecure
                        decodedProfiles.add(Pair(profile, finalRaw))
                    }

                    // Clearing happens only after every config has decoded, so a candidate that
                    // fails partway never wipes the existing profiles.
                    if (!append && !subscriptionId.isBlank()) {
                        AppSettings.removeSubscriptionProfiles(subscriptionId)
                    }

                    // Profiles are saved last-to-first, in the reverse of their order in the
                    // input.
                    for ((profile, raw) in decodedProfiles.asReversed()) {
                        val id = AppSettings.saveProfile("", profile)
                        AppSettings.saveConfigJson(id, raw)
                    }

                    selectImported(decodedProfiles.size, subscriptionId, append, selectImported)
                    return decodedProfiles.size
                } catch (e: Exception) {
                    // Only the exception class name is logged, and the loop continues with the
                    // next candidate.
                    Log.w("com.ixrevan.android", "Failed to import structured config: " + e.javaClass.simpleName)
                }
            } else {
                // Anything that isJsonConfig rejects is treated as link text. A
                // zero count falls through to the next candidate.
                val count = importLinks(context, rawConfig, subscriptionId, append, selectImported, allowInsecure)
                if (count > 0) {
                    return count
                }
            }
        }
        return 0
    }

    /** Parses each line that holds a share link and stores the profiles; returns their count. */
    @JvmStatic
    fun importLinks(context: Context?, text: String, subscriptionId: String, append: Boolean, selectImported: Boolean, allowInsecure: Boolean): Int {
        val profiles = text.lines().map { it.trim() }.filter { it.isNotEmpty() }.mapNotNull { link ->
            try {
                parseUri(link)
            } catch (e: Exception) {
                Log.w(TAG, "Failed to parse link: ${e.javaClass.simpleName}")
                null
            }
        }
        if (profiles.isEmpty()) return 0
        if (!append && subscriptionId.isNotBlank()) AppSettings.removeSubscriptionProfiles(subscriptionId)
        for (profile in profiles) {
            profile.subscriptionId = subscriptionId
            if (allowInsecure) profile.allowInsecure = true
            AppSettings.saveProfile("", profile)
        }
        selectImported(profiles.size, subscriptionId, append, selectImported)
        return profiles.size
    }

    /** Selects the first profile of the subscription after an import when asked, or when none is selected. */
    @JvmStatic
    fun selectImported(count: Int, subscriptionId: String, append: Boolean, selectImported: Boolean) {
        if (count <= 0) return
        val selected = AppSettings.selectedGuid()
        if (!selectImported && !selected.isNullOrEmpty() && AppSettings.getProfile(selected) != null) return
        AppSettings.profileGuids().firstOrNull { AppSettings.getProfile(it)?.subscriptionId == subscriptionId }?.let { AppSettings.setSelectedGuid(it) }
    }

    /** One share link as a profile, or null for a scheme that has no parser here. */
    @JvmStatic
    fun parseUri(link: String): ProfileConfig? {
        val str = link.trim()
        val type = EConfigType.entries.firstOrNull { it.protocolScheme.isNotEmpty() && str.startsWith(it.protocolScheme, ignoreCase = true) }
            ?: return null
        return when (type) {
            EConfigType.WIREGUARD -> WireGuardParser.INSTANCE.parseUri(str)
            EConfigType.VMESS -> parseVmess(str)
            EConfigType.SHADOWSOCKS -> parseShadowsocks(str)
            EConfigType.VLESS, EConfigType.TROJAN, EConfigType.HYSTERIA2, EConfigType.SOCKS, EConfigType.HTTP -> parseStandard(type, str)
            EConfigType.QUANERIO -> QuaneRioConfigCodec.INSTANCE.parseUri(str)
            else -> null
        }
    }

    private fun decode(text: String): String {
        val t = text.trim().replace('-', '+').replace('_', '/')
        return String(Base64.decode(t, Base64.NO_WRAP or Base64.NO_PADDING), Charsets.UTF_8)
    }

    private fun encode(text: String): String = Base64.encodeToString(text.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)

    private fun newProfile(type: EConfigType, name: String, host: String, port: Int): ProfileConfig {
        val profile = ProfileConfig.create(type)
        profile.name = name
        profile.outbound?.apply { server = host; this.port = port }
        return profile
    }

    /** vmess://base64 of the JSON share object (ps, add, port, id, and the stream fields). */
    private fun parseVmess(str: String): ProfileConfig? {
        val json = JsonParser.parseString(decode(str.substring(EConfigType.VMESS.protocolScheme.length))).asJsonObject
        val host = json.get("add")?.asString ?: return null
        val port = json.get("port")?.asString?.toIntOrNull() ?: return null
        val profile = newProfile(EConfigType.VMESS, json.get("ps")?.asString ?: "", host, port)
        profile.outbound?.apply {
            user = json.get("id")?.asString ?: return null
            params = linkedMapOf<String, String>().also { map ->
                for ((key, value) in json.entrySet()) if (key !in setOf("ps", "add", "port", "id") && value.isJsonPrimitive) map[key] = value.asString
            }
        }
        return profile
    }

    /** ss://base64(method:password)@host:port#name, ss://method:password@host:port, or ss://base64(method:password@host:port)#name. */
    private fun parseShadowsocks(str: String): ProfileConfig? {
        var body = str.substring(EConfigType.SHADOWSOCKS.protocolScheme.length)
        val name = body.substringAfter('#', "").let { Uri.decode(it) }
        body = body.substringBefore('#')
        if (!body.contains('@')) body = decode(body.substringBefore('?'))
        val userInfo = body.substringBeforeLast('@').let { if (it.contains(':')) Uri.decode(it) else decode(it) }
        val hostPort = body.substringAfterLast('@').substringBefore('?').substringBefore('/')
        val port = hostPort.substringAfterLast(':').toIntOrNull() ?: return null
        val profile = newProfile(EConfigType.SHADOWSOCKS, name, hostPort.substringBeforeLast(':').removeSurrounding("[", "]"), port)
        profile.outbound?.apply {
            method = userInfo.substringBefore(':')
            password = userInfo.substringAfter(':')
        }
        return profile
    }

    /** scheme://user[:password]@host:port?query#name (vless, trojan, hysteria2, socks, http). */
    private fun parseStandard(type: EConfigType, str: String): ProfileConfig? {
        val uri = Uri.parse(str)
        val host = uri.host ?: return null
        if (uri.port <= 0) return null
        // An http:// link with a path is a web address (a subscription), not an HTTP proxy.
        if (type == EConfigType.HTTP && !uri.path.isNullOrEmpty() && uri.path != "/") return null
        val profile = newProfile(type, uri.fragment ?: "", host.removeSurrounding("[", "]"), uri.port)
        val userInfo = uri.userInfo ?: ""
        profile.outbound?.apply {
            when (type) {
                EConfigType.SOCKS, EConfigType.HTTP -> {
                    val plain = if (userInfo.isNotEmpty() && !userInfo.contains(':')) runCatching { decode(userInfo) }.getOrDefault(userInfo) else userInfo
                    if (plain.isNotEmpty()) {
                        user = plain.substringBefore(':')
                        password = plain.substringAfter(':', "")
                    }
                }
                EConfigType.VLESS -> user = userInfo
                else -> password = userInfo
            }
            params = linkedMapOf<String, String>().also { map ->
                for (key in uri.queryParameterNames) map[key] = uri.getQueryParameter(key) ?: ""
            }.takeIf { it.isNotEmpty() }
        }
        return profile
    }

    /** The profile as its share link, or null for a type that has none here. */
    @JvmStatic
    fun toUri(profile: ProfileConfig): String? {
        if (profile.configType == EConfigType.QUANERIO) return QuaneRioConfigCodec.INSTANCE.toUri(profile).ifEmpty { null }
        val out = profile.outbound ?: return null
        val type = profile.configType
        if (type == EConfigType.WIREGUARD) return WireGuardParser.INSTANCE.buildUri(profile).ifEmpty { null }?.let { type.protocolScheme + it }
        val server = out.server ?: return null
        val host = if (server.contains(':')) "[$server]" else server
        return when (type) {
            EConfigType.VMESS -> {
                val json = JsonObject()
                json.addProperty("v", "2")
                json.addProperty("ps", profile.name)
                json.addProperty("add", server)
                json.addProperty("port", out.port.toString())
                json.addProperty("id", out.user)
                out.params?.forEach { (k, v) -> if (k != "v") json.addProperty(k, v) }
                type.protocolScheme + encode(json.toString())
            }
            EConfigType.SHADOWSOCKS ->
                type.protocolScheme + encode("${out.method}:${out.password}").trimEnd('=') + "@$host:${out.port}#" + Uri.encode(profile.name)
            EConfigType.VLESS, EConfigType.TROJAN, EConfigType.HYSTERIA2, EConfigType.SOCKS, EConfigType.HTTP -> {
                val userInfo = when (type) {
                    EConfigType.VLESS -> Uri.encode(out.user ?: "")
                    EConfigType.SOCKS, EConfigType.HTTP -> out.user?.let { Uri.encode(it) + ":" + Uri.encode(out.password ?: "") } ?: ""
                    else -> Uri.encode(out.password ?: "")
                }
                val query = out.params?.entries?.joinToString("&") { Uri.encode(it.key) + "=" + Uri.encode(it.value) } ?: ""
                type.protocolScheme + (if (userInfo.isEmpty()) "" else "$userInfo@") + "$host:${out.port}" +
                    (if (query.isEmpty()) "" else "?$query") + "#" + Uri.encode(profile.name)
            }
            else -> null
        }
    }

    /** Same as [toUri]; the name the export calls use. */
    @JvmStatic
    fun buildUri(profile: ProfileConfig): String? = toUri(profile)
}
