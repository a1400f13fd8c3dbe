/*
 * Holds one subscription response as mutable properties, each with a default, so an instance can
 * be built empty and filled in field by field.
 */
package com.ixrevan.android.model

/**
 * Generated equals, hashCode and copy cover all thirteen properties; updateInterval defaults to 1,
 * the Booleans to false, the strings to empty.
 */
data class SubscriptionResponse(
    var message: String = "",
    var content: String = "",
    var name: String = "",
    var userInfo: String = "",
    var routing: String = "",
    var geoSiteUrl: String = "",
    var geoIpUrl: String = "",
    var announce: String = "",
    var announceUrl: String = "",
    var updateInterval: Int = 1,
    var updateAlways: Boolean = false,
    var networkFilter: Boolean = false,
    var fallbackUrl: String = "",
)
