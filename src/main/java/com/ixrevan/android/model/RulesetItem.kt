/*
 * Mutable data class of one rule's settings, where every field has a default so an instance can be
 * built without arguments.
 */
package com.ixrevan.android.model

data class RulesetItem(
        var remarks: String = "",
        var ip: List<String>? = null,
        var domain: MutableList<String>? = null,
        var outboundTag: String = "",
        var port: String? = null,
        var network: String? = null,
        var protocol: MutableList<String>? = null,
        var enabled: Boolean = true,
        var locked: Boolean? = false,
)
