/*
 * Holds IP geolocation data as nullable, mutable strings.
 */
package app.subscription

/**
 * Every property defaults to null, so any subset may be set; pairs like country_code and
 * countryCode are distinct, independently set properties.
 */
data class GeoIpInfo(
    var ip: String? = null,
    var clientIp: String? = null,
    var ip_addr: String? = null,
    var network: String? = null,
    var version: String? = null,
    var query: String? = null,
    var country: String? = null,
    var country_name: String? = null,
    var country_code: String? = null,
    var countryCode: String? = null,
    var timezone: String? = null,
    var region: String? = null,
    var city: String? = null,
    var postal: String? = null,
    var loc: String? = null,
    var latitude: String? = null,
    var longitude: String? = null,
)
