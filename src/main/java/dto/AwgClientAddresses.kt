package dto

/** The TUN interface's own address pair, chosen by pref_vpn_interface_address_index (an unknown index gives the first). */
enum class AwgClientAddresses(val ipv4Client: String, val ipv6Client: String) {
    PRIVATE_10("10.10.14.1", "fc00::10:10:14:1"),
    PRIVATE_172("172.31.14.1", "fc00::172:31:14:1"),
    PRIVATE_192("192.168.100.1", "fc00::192:168:100:1"),
    BENCHMARK_198("198.18.0.1", "fc00::198:18:0:1");

    companion object {
        @JvmStatic
        fun forIndex(index: Int): AwgClientAddresses = entries.getOrElse(index) { PRIVATE_10 }
    }
}
