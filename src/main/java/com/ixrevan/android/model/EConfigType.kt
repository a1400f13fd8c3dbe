/*
 * Lists the config types, each pairing a numeric value with a URI scheme prefix; JSON and CUSTOM
 * have empty prefixes.
 */
package com.ixrevan.android.model

enum class EConfigType(
    val value: Int,
    val protocolScheme: String
) {
    JSON(0, ""),
    VMESS(1, "vmess://"),
    CUSTOM(2, ""),
    SHADOWSOCKS(3, "ss://"),
    SOCKS(4, "socks://"),
    VLESS(5, "vless://"),
    TROJAN(6, "trojan://"),
    WIREGUARD(7, "wireguard://"),
    QUANERIO(8, "quanerio://"),
    HYSTERIA2(9, "hysteria2://"),
    HTTP(10, "http://");

    companion object {
        /**
         * A linear search of entries, so fromValue(5) gives VLESS and fromValue(11) gives null.
         */
        fun fromValue(value: Int): EConfigType? = entries.find { it.value == value }
    }
}
