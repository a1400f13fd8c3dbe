/*
 * Looks up public IP information in two steps. The first service returns the address, which is
 * then put into the second service's URL template for more detail, and both URLs come from
 * settings with defaults. After a broadcast with code 6, both results go to sessionIpInfoSave on
 * the main thread, and either result may be null.
 */
package app.galsavo

import app.settings.AppSettings
import app.subscription.GeoIpInfo
import app.subscription2.HttpFetcher
import app.subscription2.JsonHelper
import app.util.BroadcastUtils
import com.ixrevan.android.ui.activity.SessionActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun sessionIpInfoFetcher(activity: SessionActivity) {
    var geoIp: GeoIpInfo? = null
    val ipinfoResp = HttpFetcher.fetchUrl(AppSettings.settingsStorage().decodeString("pref_ip_info_url", "https://ipinfo.io/json")!!)
    if (ipinfoResp.isNotEmpty()) {
      try {
        // Parse errors are swallowed, which leaves geoIp null.
        geoIp = JsonHelper.fromJson(ipinfoResp, GeoIpInfo::class.java) as GeoIpInfo?
      } catch (ignore: Exception) {
      }
    }
    // Without an IP from the first lookup, the second request is skipped and its response is the
    // empty string. Otherwise the %s in the template is replaced by that address.
    val ipapiResp = if (!geoIp?.ip.isNullOrEmpty()) {
      HttpFetcher.fetchUrl(String.format(AppSettings.settingsStorage().decodeString("pref_ip_info_url2", "https://ipapi.co/%s/json")!!, geoIp?.ip))
    } else {
      ""
    }
    var isInfo: GeoIpInfo? = null
    if (ipapiResp.isNotEmpty()) {
      try {
        isInfo = JsonHelper.fromJson(ipapiResp, GeoIpInfo::class.java) as GeoIpInfo?
      } catch (ignore: Exception) {
      }
    }
    // The broadcast is sent whether or not either lookup succeeded.
    BroadcastUtils.sendBroadcastMessage(activity.application, "com.ixrevan.android.action.service", 6, "")
    val APET_PET_SCALE_FACTOR_FM = Dispatchers.Main
    withContext(APET_PET_SCALE_FACTOR_FM) { sessionIpInfoSave(activity, geoIp, isInfo) }
  }
