package app.subscription2

import android.content.Context
import app.settings.AppSettings
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ixrevan.android.model.ConfigResult
import com.ixrevan.android.model.V2rayConfig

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
                obj.add("outbounds", JsonArray().apply { config.outbounds.forEach { add(xrayOutbound(it, profile.allowInsecure)) } })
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

    /**
     * The stored outbound in Xray's format: the server, port and user of its protocol in settings, and the share
     * link's transport and security in streamSettings. Other protocols (freedom, blackhole) go as they are stored.
     */
    private fun xrayOutbound(out: V2rayConfig.Outbound, allowInsecure: Boolean): JsonObject {
        val p = out.params.orEmpty()
        val server = JsonObject().apply { addProperty("address", out.server); addProperty("port", out.port) }
        val settings = JsonObject()
        when (out.protocol) {
            "vmess", "vless" -> settings.add("vnext", array(server.apply {
                add("users", array(JsonObject().apply {
                    addProperty("id", out.user)
                    if (out.protocol == "vmess") {
                        addProperty("alterId", p["aid"]?.toIntOrNull() ?: 0)
                        addProperty("security", p["scy"] ?: "auto")
                    } else {
                        addProperty("encryption", p["encryption"] ?: "none")
                        addProperty("flow", p["flow"])
                    }
                }))
            }))
            "trojan", "shadowsocks" -> settings.add("servers", array(server.apply { addProperty("method", out.method); addProperty("password", out.password) }))
            "socks", "http" -> settings.add("servers", array(server.apply {
                if (!out.user.isNullOrEmpty()) add("users", array(JsonObject().apply { addProperty("user", out.user); addProperty("pass", out.password) }))
            }))
            "hysteria2" -> settings.apply { addProperty("version", 2); addProperty("address", out.server); addProperty("port", out.port) }
            "wireguard" -> out.settings?.let { s ->
                settings.addProperty("secretKey", s.privateKey)
                settings.add("address", gson.toJsonTree(s.addresses))
                settings.addProperty("mtu", s.mtu)
                settings.add("reserved", gson.toJsonTree(s.reserved))
                settings.add("peers", JsonArray().apply {
                    s.peers?.forEach { peer ->
                        add(JsonObject().apply {
                            addProperty("publicKey", peer.publicKey)
                            addProperty("preSharedKey", peer.presharedKey)
                            addProperty("endpoint", peer.endpoint)
                            add("allowedIPs", gson.toJsonTree(peer.allowedIps))
                            addProperty("keepAlive", peer.persistentKeepalive)
                        })
                    }
                })
            }
            else -> return gson.toJsonTree(out).asJsonObject
        }
        val hysteria = out.protocol == "hysteria2"
        val network = if (hysteria) "hysteria" else out.network ?: "tcp"
        val security = p[if (out.protocol == "vmess") "tls" else "security"]?.takeIf { it.isNotEmpty() }
            ?: if (hysteria || out.protocol == "trojan") "tls" else "none"
        val stream = JsonObject().apply {
            addProperty("network", network)
            addProperty("security", security)
            when (network) {
                "ws" -> add("wsSettings", JsonObject().apply {
                    addProperty("path", p["path"])
                    p["host"]?.let { host -> add("headers", JsonObject().apply { addProperty("Host", host) }) }
                })
                "httpupgrade", "xhttp" -> add(network + "Settings", JsonObject().apply {
                    addProperty("path", p["path"]); addProperty("host", p["host"]); addProperty("mode", p["mode"])
                })
                "grpc" -> add("grpcSettings", JsonObject().apply { addProperty("serviceName", p["serviceName"] ?: p["path"]) })
                "hysteria" -> add("hysteriaSettings", JsonObject().apply { addProperty("version", 2); addProperty("auth", out.password) })
            }
            val alpn = p["alpn"]?.takeIf { it.isNotEmpty() }?.let { gson.toJsonTree(it.split(",")) }
            when (security) {
                "tls" -> add("tlsSettings", JsonObject().apply {
                    addProperty("serverName", p["sni"]); add("alpn", alpn); addProperty("fingerprint", p["fp"])
                    addProperty("allowInsecure", allowInsecure || p["allowInsecure"] == "1" || p["insecure"] == "1")
                })
                "reality" -> add("realitySettings", JsonObject().apply {
                    addProperty("serverName", p["sni"]); addProperty("publicKey", p["pbk"]); addProperty("shortId", p["sid"])
                    addProperty("fingerprint", p["fp"]); addProperty("spiderX", p["spx"])
                })
            }
        }
        return JsonObject().apply {
            addProperty("tag", out.tag)
            addProperty("protocol", if (hysteria) "hysteria" else out.protocol)
            add("settings", settings)
            if (out.protocol != "wireguard") add("streamSettings", stream)
        }
    }

    private fun array(element: JsonObject) = JsonArray().apply { add(element) }
}
