/*
 * Imports a subscription from a URL-encoded link, then passes the parsed profile on to be launched
 * and imported as a subscription. It returns true only when at least one config was imported and
 * both follow-up steps ran without an exception.
 */
package app.galsavo

import app.settings.AppSettings
import android.content.Context
import android.util.Log
import com.ixrevan.android.ui.activity.UrlSchemeActivity
import java.net.URLDecoder
import app.subscription2.AppManagerUtil
import kotlinx.coroutines.delay

public suspend fun importSubscriptionContinuation(activity: UrlSchemeActivity, rawUrl: String, realServer: Boolean): Boolean {
    val actualUrl = URLDecoder.decode(rawUrl, "UTF-8")
    val context: Context = activity
    // An exception here is not caught by the try below, so it reaches the caller. A count of zero
    // or less returns false at once.
    if (AppManagerUtil.importConfigsWithDefaults(context.applicationContext, actualUrl, "", false, realServer, 80) <= 0) return false
    delay(500L)
    return try {
        val profile = AppSettings.parseLink(actualUrl)
        if (profile != null) {
            AppManagerUtil.launchImport(context.applicationContext, profile, true, null)
        }
        val profile2 = AppSettings.parseLink(actualUrl)
        if (profile2 != null) {
            AppManagerUtil.importSubscriptionProfile(context.applicationContext, profile2, false, false, 4)
        }
        true
    } catch (e: Exception) {
        Log.w("com.ixrevan.android", e.toString())
        false
    }
}
