package app

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager

/** The VPN service's notification channel "RAY_TUN_M_CH_ID": quiet, no lights, shown on the lock screen without details. */
object NotificationChannels {
    const val CHANNEL_ID = "RAY_TUN_M_CH_ID"

    fun prepareChannel() {}

    fun newChannel(): NotificationChannel =
        NotificationChannel(CHANNEL_ID, "VPN service", NotificationManager.IMPORTANCE_HIGH)

    fun setChannelLights(channel: NotificationChannel) {
        channel.enableLights(false)
        channel.enableVibration(false)
    }

    fun setChannelImportance(channel: NotificationChannel) {
        channel.importance = NotificationManager.IMPORTANCE_LOW
    }

    fun setChannelVisibility(channel: NotificationChannel) {
        channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
    }
}
