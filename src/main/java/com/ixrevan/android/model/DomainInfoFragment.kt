/*
 * Fragment settings: enabled defaults to false, and packets, length and interval are nullable
 * strings.
 */
package com.ixrevan.android.model

data class DomainInfoFragment(
    var enabled: Boolean = false,
    var packets: String?,
    var length: String?,
    var interval: String?
)
