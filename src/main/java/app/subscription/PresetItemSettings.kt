/*
 * Holds a preset's routing choices; by default global proxy and LAN bypass are on and every domain
 * list is empty.
 */
package app.subscription

import com.google.gson.annotations.SerializedName

data class PresetItemSettings(
    @SerializedName("globalProxyServerEnabled") var globalProxy: Boolean = true,
    var bypassLan: Boolean = true,
    var directDomains: List<String> = listOf(),
    var proxyDomains: List<String> = listOf(),
    var blockDomains: List<String> = listOf(),
)
