package notification

import android.app.NotificationChannel
import android.app.NotificationManager

/** The channel of the subscription update notification. */
object NotificationHelper {
    fun createUpdateChannel(): NotificationChannel =
        NotificationChannel("subscription_update_channel", "Subscription update", NotificationManager.IMPORTANCE_DEFAULT)
}
