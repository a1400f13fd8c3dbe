/*
 * Polls uplink and downlink counters from VpnController for each tag every three seconds while the
 * scope is active, and turns them into per-second rates and running totals. ServiceState holds the
 * shared totals map and the last poll time, and receives the formatted log through reportTraffic.
 * status.idle carries over whether the last cycle saw no traffic, so reporting stops after one
 * all-zero cycle. In pure core routing the "direct" outbound is also polled and reported on its
 * own.
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import traffic.TrafficStatus

suspend fun monitorTraffic(
    scope: CoroutineScope,
    tags: ArrayList<String>,
    isPureCoreRouting: Boolean,
    status: TrafficStatus,
) {
    while (scope.isActive) {
        val now = System.currentTimeMillis()
        // Seconds since the previous poll; for example, 4500 ms gives 4.5.
        val timeDeltaSec = (now - ServiceState.lastTimeMillis) / 1000.0
        // Clamped to at least one second, so a gap of 300 ms or less becomes 1.0 and cannot
        // inflate rates or divide by zero.
        val safeDeltaSec = if (timeDeltaSec >= 1.0) timeDeltaSec else 1.0

        val statsLog = StringBuilder()
        var grandTotal = 0L

        if (isPureCoreRouting) {
            tags.forEach { tag ->
                val upUs = VpnController.queryTraffic(tag, "uplink")
                val downUs = VpnController.queryTraffic(tag, "downlink")
                val totalUs = upUs + downUs

                // Tags that moved no bytes this cycle are left out of both the log and the totals.
                if (totalUs > 0) {
                    // The stored total for a tag grows by downlink bytes only, while grandTotal
                    // counts both directions.
                    ServiceState.trafficTotals[tag] = ServiceState.run { (ServiceState.trafficTotals[tag] ?: 0L) + downUs }
                    grandTotal += totalUs

                    ServiceState.appendTraffic(
                        statsLog,
                        tag,
                        upUs / safeDeltaSec,
                        downUs / safeDeltaSec,
                        ServiceState.trafficTotals[tag] ?: 0L
                    )
                }
            }

            // Direct traffic is tracked apart from the proxied tags' total.
            val up = VpnController.queryTraffic("direct", "uplink")
            val down = VpnController.queryTraffic("direct", "downlink")
            ServiceState.trafficTotals["direct"] =
                ServiceState.run { (ServiceState.trafficTotals["direct"] ?: 0L) + down }

            // Idle only when neither the proxied tags nor direct moved any bytes.
            val isIdle = (grandTotal == 0L && up == 0L && down == 0L)
            // Reports while traffic flows and once more on the first idle cycle, while status.idle
            // is still false; after that it stays silent until traffic resumes.
            if (!isIdle || !status.idle) {
                if (grandTotal == 0L) {
                    // With no proxied traffic, the log still gets a zero-rate line for the last
                    // tag, or a null tag if the list is empty.
                    val lastTag = tags.lastOrNull()
                    ServiceState.appendTraffic(statsLog, lastTag, 0.0, 0.0, lastTag?.let { ServiceState.trafficTotals[it] } ?: 0L)
                }
                ServiceState.appendTraffic(statsLog, "direct", up / safeDeltaSec, down / safeDeltaSec, ServiceState.trafficTotals["direct"] ?: 0L)
                ServiceState.reportTraffic(grandTotal, statsLog.toString(), down + up)
            }
            status.idle = isIdle
        } else {
            tags.forEach { tag ->
                val up = VpnController.queryTraffic(tag, "uplink")
                val down = VpnController.queryTraffic(tag, "downlink")
                val totalUs = up + down

                if (totalUs > 0) {
                    ServiceState.trafficTotals[tag] = ServiceState.run { (ServiceState.trafficTotals[tag] ?: 0L) + down }
                    grandTotal += totalUs

                    ServiceState.appendTraffic(
                        statsLog,
                        tag,
                        up / safeDeltaSec,
                        down / safeDeltaSec,
                        ServiceState.trafficTotals[tag] ?: 0L
                    )
                }
            }

            // Same reporting rule as above, without direct traffic.
            if (grandTotal != 0L || !status.idle) {
                if (grandTotal == 0L) {
                    ServiceState.appendTraffic(statsLog, "Global", 0.0, 0.0, ServiceState.trafficTotals["Global"] ?: 0L)
                }
                ServiceState.reportTraffic(grandTotal, statsLog.toString(), 0L)
            }
            status.idle = (grandTotal == 0L)
        }

        // Stored after the work, so the next delta covers this cycle and the three-second delay.
        ServiceState.lastTimeMillis = now
        delay(3000L)
    }
}
