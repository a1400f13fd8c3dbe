/*
 * Polls per-tag uplink and downlink byte counts while the scope is active, with a three-second
 * pause between rounds, and turns them into speed lines for the notification. Rates are bytes
 * divided by the seconds since SpeedNotifier.startTime, which each round resets. Cumulative
 * downlink per tag is kept in speedCache. sessionState carries whether the previous round was idle
 * from one round to the next.
 */
package app.vpn.awg

import kotlin.jvm.internal.Ref
import app.core.VpnController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal class TrafficStatsLoop(
    private val tags: java.util.ArrayList<String>,
    private val directMode: Boolean,
    private val sessionState: Ref.BooleanRef
) {
    suspend fun run(scope: CoroutineScope) {
        while (scope.isActive) {
            val now = System.currentTimeMillis()
            // Clamped to at least one second so a short or skewed interval cannot inflate rates;
            // for example, 0.4 s becomes 1.0, and 3000 bytes reads as 3000 per second.
            var timeDiff = (now - SpeedNotifier.startTime) / 1000.0
            if (timeDiff < 1.0) timeDiff = 1.0
            var totalBytes = 0L
            val statsBuilder = StringBuilder()

            for (t in tags) {
                val u = VpnController.queryStats(t, "uplink")
                val d = VpnController.queryStats(t, "downlink")
                val total = u + d
                // Tags with no traffic this round get no line and leave their cumulative total
                // unchanged.
                if (total > 0L) {
                    // Only downlink bytes are added to the cached running total.
                    val cum = SpeedNotifier.speedCache.compute(t) { _, b -> (b ?: 0L) + d }!!
                    SpeedNotifier.formatSpeedLine(statsBuilder, t, u / timeDiff, d / timeDiff, cum)
                    totalBytes += total
                }
            }

            // The notification is refreshed unless two idle rounds follow each other
            if (directMode) {
                // Direct mode: direct traffic is counted apart from the proxy tags
                val du = VpnController.queryStats("direct", "uplink")
                val dd = VpnController.queryStats("direct", "downlink")
                val directCum = SpeedNotifier.speedCache.compute("direct") { _, b -> (b ?: 0L) + dd }!!
                val b2 = totalBytes == 0L && du == 0L && dd == 0L
                if (!b2 || !sessionState.element) {
                    // When no proxy tag had traffic, a zero-rate line for the first tag keeps its
                    // running total visible; the tag is null if tags is empty.
                    if (totalBytes == 0L) {
                        val firstTag = tags.firstOrNull()
                        val firstCum = firstTag?.let { SpeedNotifier.speedCache[it] } ?: 0L
                        SpeedNotifier.formatSpeedLine(statsBuilder, firstTag, 0.0, 0.0, firstCum)
                    }
                    SpeedNotifier.formatSpeedLine(statsBuilder, "direct", du / timeDiff, dd / timeDiff, directCum)
                    SpeedNotifier.updateNotification(totalBytes, statsBuilder.toString(), dd + du)
                }
                sessionState.element = b2
            } else {
                val b = totalBytes == 0L
                if (!b || !sessionState.element) {
                    if (totalBytes == 0L) {
                        val global = SpeedNotifier.speedCache["Global"] ?: 0L
                        SpeedNotifier.formatSpeedLine(statsBuilder, "Global", 0.0, 0.0, global)
                    }
                    SpeedNotifier.updateNotification(totalBytes, statsBuilder.toString(), 0L)
                }
                sessionState.element = b
            }

            SpeedNotifier.startTime = now
            delay(3000L)
        }
    }
}
