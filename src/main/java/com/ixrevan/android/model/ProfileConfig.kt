package com.ixrevan.android.model

import app.settings.AppSettings

/** One stored profile: its type, name, subscription, network filter and Xray config. */
data class ProfileConfig(
    var configType: EConfigType,
    var name: String = "",
    var subscriptionId: String = "",
    var groupId: String = "",
    var network: String = "",
    var allowInsecure: Boolean = false,
    var addedTime: Long = System.currentTimeMillis(),
    var v2rayConfig: V2rayConfig? = null,
) {
    /** The store's key; set when the profile is read from or written to AppSettings. */
    @Transient
    var guid: String = ""

    val isCustom: Boolean
        get() = configType == EConfigType.CUSTOM || configType == EConfigType.JSON

    val displayName: String
        get() = name

    /** The proxy outbound: the one tagged "proxy", else the first. */
    val outbound: V2rayConfig.Outbound?
        get() = v2rayConfig?.outbounds?.let { list -> list.firstOrNull { it.tag == "proxy" } ?: list.firstOrNull() }

    /** Tags of the outbounds that carry traffic through a server (not freedom/blackhole/dns). */
    val tags: MutableList<String>
        get() = v2rayConfig?.outbounds
            ?.filter { it.protocol != "freedom" && it.protocol != "blackhole" && it.protocol != "dns" }
            ?.map { it.tag }?.toMutableList() ?: mutableListOf()

    fun matches(query: String): Boolean = name.contains(query, ignoreCase = true)

    fun matchesDomain(domain: String): Boolean = outbound?.server?.contains(domain, ignoreCase = true) == true

    fun matchesSubscription(subId: String): Boolean = subscriptionId == subId

    companion object {
        /** A new profile of the type; WireGuard and AWG get an outbound with settings and one peer. */
        @JvmStatic
        fun create(configType: EConfigType): ProfileConfig {
            val protocol = configType.name.lowercase()
            val settings = if (configType == EConfigType.WIREGUARD || configType == EConfigType.QUANERIO) {
                V2rayConfig.Outbound.Settings(peers = mutableListOf(V2rayConfig.Outbound.Settings.Peer()))
            } else null
            val config = V2rayConfig(outbounds = mutableListOf(V2rayConfig.Outbound(protocol = protocol, settings = settings)))
            return ProfileConfig(configType = configType, v2rayConfig = config)
        }
    }
}
