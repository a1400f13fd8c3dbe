/*
 * Holds a preset's routing flags and domain lists; globalProxy is read from the JSON name
 * globalProxyServerEnabled.
 */
package com.ixrevan.android.model

import com.google.gson.annotations.SerializedName

data class PresetItemSettings(
    @SerializedName("globalProxyServerEnabled")
    var globalProxy: Boolean = true,
    var bypassLan: Boolean = true,
    var directDomains: List<String> = emptyList(),
    var proxyDomains: List<String> = emptyList(),
    var blockDomains: List<String> = emptyList(),
)
