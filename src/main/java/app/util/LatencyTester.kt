package app.util

import java.net.InetSocketAddress
import java.net.Socket

/** The latency tests' measure: how long a TCP connection to a server takes to open. */
object LatencyTester {
    /** The time in ms to connect to [host]:[port], -1 when it fails or takes over 3 s. */
    @JvmStatic
    fun measure(host: String, port: Int): Long {
        val start = System.nanoTime()
        return try {
            Socket().use { it.connect(InetSocketAddress(host, port), 3000) }
            (System.nanoTime() - start) / 1_000_000
        } catch (e: Exception) {
            -1L
        }
    }
}
