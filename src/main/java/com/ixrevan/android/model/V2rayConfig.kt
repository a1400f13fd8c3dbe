package com.ixrevan.android.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName

/** An Xray config: inbounds, outbounds (with the WireGuard/AWG settings) and routing rules. */
data class V2rayConfig(
    var remarks: String? = null,
    var inbounds: MutableList<Inbound> = mutableListOf(),
    var outbounds: MutableList<Outbound> = mutableListOf(),
    var routing: Routing = Routing(),
) {
    data class Inbound(
        var tag: String = "",
        var protocol: String = "",
        var listen: String? = null,
        var port: Int = 0,
    )

    data class Outbound(
        var tag: String = "proxy",
        var protocol: String = "",
        var server: String? = null,
        var port: Int? = null,
        var settings: Settings? = null,
        /** Share-link fields: the user id (or name), password, cipher and the link's other parameters. */
        var user: String? = null,
        var password: String? = null,
        var method: String? = null,
        var params: MutableMap<String, String>? = null,
    ) {
        /** The share link's transport network (vmess "net", the others "type"); null when the link names none. */
        val network: String?
            get() = params?.get(if (protocol == "vmess") "net" else "type")?.takeIf { it.isNotEmpty() }

        /** WireGuard / AWG settings of the outbound and its peers. */
        data class Settings(
            var privateKey: String? = null,
            var addresses: List<String>? = null,
            var dns: List<String>? = null,
            var mtu: Int? = null,
            var reserved: List<Int>? = null,
            var presharedKey: String? = null,
            var allowedIps: List<String>? = null,
            var persistentKeepalive: Int? = null,
            var jc: Int? = null, var jmin: Int? = null, var jmax: Int? = null,
            var s1: Int? = null, var s2: Int? = null, var s3: Int? = null, var s4: Int? = null,
            var h1: String? = null, var h2: String? = null, var h3: String? = null, var h4: String? = null,
            var i1: String? = null, var i2: String? = null, var i3: String? = null, var i4: String? = null, var i5: String? = null,
            var peers: MutableList<Peer>? = null,
        ) {
            data class Peer(
                var publicKey: String = "",
                var presharedKey: String? = null,
                var endpoint: String = "",
                var allowedIps: List<String>? = null,
                var persistentKeepalive: Int? = null,
            )
        }
    }

    data class Routing(
        var domainStrategy: String = "AsIs",
        var rules: MutableList<Rule> = mutableListOf(),
    )

    data class Rule(
        var type: String = "field",
        var outboundTag: String? = null,
        @SerializedName("domain") var domains: MutableList<String>? = null,
        @SerializedName("ip") var ips: MutableList<String>? = null,
        var port: String? = null,
        var network: String? = null,
        var protocol: MutableList<String>? = null,
    )

    fun toJson(): String = gson.toJson(this)

    companion object {
        private val gson = GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create()

        @JvmStatic
        fun fromJson(json: String): V2rayConfig = gson.fromJson(json, V2rayConfig::class.java)
    }
}
