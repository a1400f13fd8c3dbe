/*
 * Handles the incoming intent for the URL-scheme activity by choosing a message resource from the
 * intent action and showing it. It then leaves the activity, either through launchMainDelayed or
 * by finishing it. Any exception is logged and replaced by the no-valid-config message.
 */
package app.galsavo

import android.content.Intent
import android.util.Log
import com.ixrevan.android.R
import com.ixrevan.android.ui.activity.UrlSchemeActivity
import app.util.Logger

public suspend fun onCreateContinuation(activity: UrlSchemeActivity): Unit {
    try {
        val intent = activity.intent
        val resultId = when (intent.action) {
            "android.intent.action.VIEW" -> UrlSchemeActivity.handleIntentData(activity, intent.data)
            Intent.ACTION_SEND -> {
                intent.data
                UrlSchemeActivity.resolveImportMessage(activity)
            }
            else -> R.string.toast_no_valid_config
        }
        // A result of 0 means there is nothing to show.
        if (resultId != 0) {
            Logger.show(activity, resultId, 6)
        }
    } catch (e: Exception) {
        Log.w("com.ixrevan.android", "Error processing URL scheme: $e")
        Logger.show(activity, R.string.toast_no_valid_config, 6)
    } finally {
        if (!activity.clearTaskOnLaunch) {
            UrlSchemeActivity.launchMainDelayed(activity)
        } else {
            activity.finish()
        }
    }
}
