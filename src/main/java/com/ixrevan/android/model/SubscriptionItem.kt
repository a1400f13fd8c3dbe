/*
 * Keeps one subscription's settings as mutable fields and derives its fallback URL, display name
 * and whether an update is due.
 */
package com.ixrevan.android.model

data class SubscriptionItem(
        var remarks: String = "",
        var url: String = "",
        var enabled: Boolean = true,
        val addedTime: Long = System.currentTimeMillis(),
        var lastUpdated: Long = -1,
        var autoUpdate: Boolean = true,
        var updateInterval: Int = 1,
        var updateAlways: Boolean = false,
        var filter: String? = null,
        var domainInfo: DomainInfo? = null,
        var userInfo: String = "",
        var routing: String = "",
        var announce: String = "",
        var announceUrl: String = "",
        var networkFilter: Boolean = false,
        var fallbackUrl: String = "",
        var isEncoded: Boolean = false,
        var isCollapsed: Boolean = false
) {
    fun getFallback(): String {
        // The result is trimmed, and blank input yields an empty string.
        val trimmedFallback = fallbackUrl.trim()
        if (trimmedFallback.isEmpty()) return ""
        // A fallback equal to the main URL, both trimmed, is treated as absent.
        if (trimmedFallback == url.trim()) return ""
        return trimmedFallback
    }

    fun getName(): String {
        // Uses a non-blank domainInfo name, else non-blank remarks, else the fixed default.
        return domainInfo?.name?.takeIf { it.isNotBlank() }
                ?: remarks.takeIf { it.isNotBlank() }
                ?: "Subscription"
    }

    // updateInterval is in hours
    fun isMayUpdated(): Boolean {
        if (updateAlways) return true
        if (lastUpdated > 0) {
            // With updateInterval 1, an update is due once the clock passes lastUpdated plus
            // 3,600,000 ms, and 1000L makes the final product a Long.
            if (System.currentTimeMillis() > lastUpdated + updateInterval * 3600 * 1000L) return true
        } else if (System.currentTimeMillis() > addedTime + updateInterval * 3600 * 1000L) return true
        return false
    }
}
