package app.galsavo

import app.subscription.GeoIpInfo
import com.ixrevan.android.R
import com.ixrevan.android.ui.activity.SessionActivity

/** Shows each line as loading until the lookups answer. */
fun SessionActivity.setupSession() {
    val loading = getString(R.string.session_loading)
    with(binding) { listOf(ipText, countryText, regionText, cityText, timezoneText).forEach { it.text = loading } }
}

/**
 * Shows what the two IP-information services said: the address from the first ([geoIp]), the
 * place from the second ([isInfo]) where it answered, else from the first.
 */
fun sessionIpInfoSave(activity: SessionActivity, geoIp: GeoIpInfo?, isInfo: GeoIpInfo?) {
    val unknown = activity.getString(R.string.session_unknown)
    fun pick(vararg values: String?) = values.firstOrNull { !it.isNullOrEmpty() } ?: unknown
    with(activity.binding) {
        ipText.text = activity.getString(R.string.session_ip, pick(geoIp?.ip, isInfo?.ip))
        countryText.text = activity.getString(R.string.session_country, pick(isInfo?.country_name, isInfo?.country, geoIp?.country))
        regionText.text = activity.getString(R.string.session_region, pick(isInfo?.region, geoIp?.region))
        cityText.text = activity.getString(R.string.session_city, pick(isInfo?.city, geoIp?.city))
        timezoneText.text = activity.getString(R.string.session_timezone, pick(isInfo?.timezone, geoIp?.timezone))
    }
}
