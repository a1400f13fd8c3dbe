package app.subscription2

import android.content.Context
import app.settings.AppSettings
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ixrevan.android.model.ConfigResult

/**
 * Builds the core's JSON config for a stored profile: the local inbounds (socks with its auth,
 * http), the profile's outbounds, the stored routing rules and DNS. Custom/JSON profiles run their
 * stored config as it is, with the local inbounds put in front.
 */
object ConfigBuilder {
    private val gson = GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create()

    @JvmStatic
    fun build(context: Context, guid: String, socksAuth: Pair<String, String>?, hasTun: Boolean): ConfigResult {
        val profile = AppSettings.getProfile(guid) ?: return ConfigResult(false, guid)
        val settings = AppSettings.settingsStorage()
        val root: JsonObject = try {
            if (profile.isCustom) {
                JsonParser.parseString(AppSettings.configJson(guid) ?: return ConfigResult(false, guid)).asJsonObject
            } else {
                val config = profile.v2rayConfig ?: return ConfigResult(false, guid)
                val obj = JsonObject()
                obj.add("outbounds", JsonParser.parseString(gson.toJson(config.outbounds)).asJsonArray)
                obj
            }
        } catch (e: RuntimeException) {
            return ConfigResult(false, guid)
        }

        val inbounds = JsonArray()
        val listen = if (settings.decodeBool("pref_proxy_sharing_enabled")) "0.0.0.0" else "127.0.0.1"
        val socks = JsonObject().apply {
            addProperty("tag", "socks")
            addProperty("protocol", "socks")
            addProperty("listen", listen)
            addProperty("port", settings.decodeString("pref_socks_port", "10808")?.toIntOrNull() ?: 10808)
            add("settings", JsonObject().apply {
                addProperty("udp", true)
                if (socksAuth != null) {
                    addProperty("auth", "password")
                    add("accounts", JsonArray().apply {
                        add(JsonObject().apply {
                            addProperty("user", socksAuth.first)
                            addProperty("pass", socksAuth.second)
                        })
                    })
                } else {
                    addProperty("auth", "noauth")
                }
            })
            add("sniffing", JsonObject().apply {
                addProperty("enabled", settings.decodeBool("pref_sniffing_enabled", true))
                add("destOverride", JsonArray().apply { add("http"); add("tls") })
            })
        }
        inbounds.add(socks)
        val httpPort = settings.decodeString("pref_http_port", "10809")?.toIntOrNull() ?: 10809
        if (httpPort > 0) {
            inbounds.add(JsonObject().apply {
                addProperty("tag", "http")
                addProperty("protocol", "http")
                addProperty("listen", listen)
                addProperty("port", httpPort)
            })
        }
        root.getAsJsonArray("inbounds")?.forEach { inbounds.add(it) }
        root.add("inbounds", inbounds)

        if (!profile.isCustom) {
            val outbounds = root.getAsJsonArray("outbounds")
            val tags = outbounds.map { it.asJsonObject.get("tag")?.asString }
            if ("direct" !in tags) outbounds.add(JsonObject().apply { addProperty("tag", "direct"); addProperty("protocol", "freedom") })
            if ("block" !in tags) outbounds.add(JsonObject().apply { addProperty("tag", "block"); addProperty("protocol", "blackhole") })

            val rules = JsonArray()
            for (rule in AppSettings.loadRules() + AppSettings.selectedPresetRules()) {
                if (!rule.enabled) continue
                rules.add(JsonObject().apply {
                    addProperty("type", "field")
                    addProperty("outboundTag", rule.outboundTag)
                    rule.domain?.takeIf { it.isNotEmpty() }?.let { add("domain", gson.toJsonTree(it)) }
                    rule.ip?.takeIf { it.isNotEmpty() }?.let { add("ip", gson.toJsonTree(it)) }
                    rule.port?.takeIf { it.isNotBlank() }?.let { addProperty("port", it) }
                    rule.network?.takeIf { it.isNotBlank() }?.let { addProperty("network", it) }
                    rule.protocol?.takeIf { it.isNotEmpty() }?.let { add("protocol", gson.toJsonTree(it)) }
                })
            }
            root.add("routing", JsonObject().apply {
                addProperty("domainStrategy", settings.decodeString("pref_routing_domain_strategy", "IPIfNonMatch"))
                add("rules", rules)
            })

            val dns = (settings.decodeString("pref_remote_dns") ?: "1.1.1.1,8.8.8.8")
                .split(",").map { it.trim() }.filter { it.isNotEmpty() }
            root.add("dns", JsonObject().apply { add("servers", gson.toJsonTree(dns)) })
        }

        // The traffic counters that queryStats reads.
        if (!root.has("stats")) root.add("stats", JsonObject())
        if (!root.has("policy")) {
            root.add("policy", JsonObject().apply {
                add("system", JsonObject().apply {
                    addProperty("statsOutboundUplink", true)
                    addProperty("statsOutboundDownlink", true)
                })
            })
        }
        if (!root.has("remarks")) root.addProperty("remarks", profile.name)
        return ConfigResult(true, guid, gson.toJson(root))
    }
}
