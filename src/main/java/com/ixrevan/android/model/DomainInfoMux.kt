/*
 * Mux settings, with enabled defaulting to false; Gson reads xudp_concurrency and
 * xudp_proxy_udp443 from snake_case keys.
 */
package com.ixrevan.android.model

import com.google.gson.annotations.SerializedName

data class DomainInfoMux(
    var enabled: Boolean = false,
    var concurrency: Int?,
    @SerializedName("xudp_concurrency")
    var xudpConcurrency: Int?,
    @SerializedName("xudp_proxy_udp443")
    var xudpProxyUDP443: String?
)
