/*
 * Holds one domain entry read with Gson, where @SerializedName maps snake_case JSON keys such as
 * img_url onto the camelCase properties.
 */
package com.ixrevan.android.model

import app.subscription.DomainStatus
import app.subscription.PresetItem
import com.google.gson.annotations.SerializedName

/**
 * presetId, preset, fragment and mux have no defaults, so Kotlin callers must pass them, even as
 * null.
 */
data class DomainInfo(
    var id: String = "",
    var name: String = "",
    var domain: String = "",
    @SerializedName("img_url")
    var imgUrl: String = "",
    @SerializedName("support_url")
    var supportUrl: String? = "",
    @SerializedName("site_url")
    var siteUrl: String? = "",
    var status: DomainStatus = DomainStatus.ACTIVATED,
    @SerializedName("preset_id")
    var presetId: String?,
    var preset: PresetItem?,
    var fragment: DomainInfoFragment?,
    var mux: DomainInfoMux?
) {
}
