/*
 * Mutable result holding a status flag, optional guid and domainPort, and content text.
 */
package com.ixrevan.android.model

data class ConfigResult(
    var status: Boolean,
    var guid: String? = null,
    var content: String = "",
    var domainPort: String? = null
) {
}
