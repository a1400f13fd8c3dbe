package app.subscription

/** A WireGuard/AmneziaWG config as its two ini sections: [Interface] and one [Peer]. */
data class WgProfile(val `interface`: Interface, val peer: Peer) {
    data class Interface(
        val privateKey: String?,
        val addresses: List<*>?,
        val dns: List<String>?,
        val mtu: Int?,
        val jc: Int?, val jmin: Int?, val jmax: Int?,
        val s1: Int?, val s2: Int?, val s3: Int?, val s4: Int?,
        val h1: String?, val h2: String?, val h3: String?, val h4: String?,
        val i1: String?, val i2: String?, val i3: String?, val i4: String?, val i5: String?,
    )

    data class Peer(
        val publicKey: String?,
        val presharedKey: String?,
        val endpoint: String?,
        val allowedIps: List<String>?,
        val persistentKeepalive: Int?,
    )
}
