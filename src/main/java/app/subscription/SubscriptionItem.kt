package app.subscription

import com.ixrevan.android.model.DomainInfo

/**
 * Each subscription has its own filter, routing, and settings.
 */
data class SubscriptionItem(
    var remarks: String = "",
    var url: String = "",
    var enabled: Boolean = true,
    val addedTime: Long = System.currentTimeMillis(),
    var lastUpdated: Long = -1L,
    var autoUpdate: Boolean = true,
    var updateInterval: Int = 1,
    var updateAlways: Boolean = false,

    // ========================================================================
    // PER-SUBSCRIPTION FILTER
    // ========================================================================
    var filter: String? = null,

    // ========================================================================
    // DOMAIN INFO
    // ========================================================================
    var domainInfo: DomainInfo? = null,

    var userInfo: String = "",
    var routing: String = "",
    var geoSiteUrl: String = "",
    var geoIpUrl: String = "",
    var announce: String = "",
    var announceUrl: String = "",
    var networkFilter: Boolean = false,

    // ========================================================================
    // FALLBACK URL (empty = no fallback)
    // ========================================================================
    var fallbackUrl: String = "",

    var isEncoded: Boolean = false,
    var isCollapsed: Boolean = false
) {
    fun isUpdateDue(): Boolean {
        if (updateAlways) return true
        // A lastUpdated of -1 or 0 means never updated, so the interval is counted from addedTime.
        val lastMillis = if (lastUpdated > 0) lastUpdated else addedTime
        // updateInterval is in hours; the 1000L keeps the product in Long arithmetic, e.g. 24 ->
        // 86,400,000 ms. An interval of 0 or less makes any elapsed time count as due.
        val intervalMillis = updateInterval * 3600 * 1000L
        return System.currentTimeMillis() > lastMillis + intervalMillis
    }

    // A blank fallback or one equal to the main url counts as none
    val effectiveFallbackUrl: String
        get() {
            val trimmedFallback = fallbackUrl.trim()
            if (trimmedFallback.isEmpty()) return ""
            // Both sides are trimmed, so a fallback that matches the url except for
            // surrounding spaces counts as none, and the returned value is the trimmed fallback.
            if (trimmedFallback == url.trim()) return ""
            return trimmedFallback
        }

    fun getDisplayName(): String {
        // A blank name from domainInfo falls through to remarks, then to the fixed label.
        val fromPublicApi = domainInfo?.name?.takeIf { it.isNotBlank() }
        if (fromPublicApi != null) return fromPublicApi
        return remarks.takeIf { it.isNotBlank() } ?: "Subscription"
    }
}
