/*
 * Imports configs from the link exactly as given, without URL-decoding it. After a 500 ms pause it
 * returns true when more than zero configs were imported.
 */
package app.galsavo

import com.ixrevan.android.ui.activity.UrlSchemeActivity
import app.subscription2.AppManagerUtil
import kotlinx.coroutines.delay

public suspend fun importUrlContinuation(activity: UrlSchemeActivity, url: String, realServer: Boolean): Boolean {
    val imported = AppManagerUtil.importConfigsWithDefaults(activity.applicationContext, url, "", "".isBlank(), realServer, 16)
    delay(500L)
    return imported > 0
}
