/*
 * Runs the VPN's foreground notification and a per-outbound traffic-speed monitor from one
 * singleton. startSpeedMonitor picks which outbound tags to watch from the active profile, clears
 * speedCache and launches TrafficStatsLoop on an IO coroutine. showForegroundNotification builds
 * the notification and keeps its builder, so updateNotification can later change the icon and
 * text. The builder, a cached NotificationManager and the monitor job are shared state, and
 * stopSpeedNotification resets all three. updateNotification does nothing until
 * showForegroundNotification has stored a builder.
 */
package app.vpn.awg

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import app.settings.AppSettings
import com.ixrevan.android.R
import com.ixrevan.android.model.ProfileConfig
import com.ixrevan.android.ui.activity.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.Locale
import com.ixrevan.android.model.EConfigType
import app.NotificationChannels
import app.util.Logger as AppLog
import app.core.VpnController as ServiceHolder
import kotlin.jvm.internal.Ref

object SpeedNotifier {
    var startTime = 0L
    private var notificationBuilder: NotificationCompat.Builder? = null
    private var notificationManager: NotificationManager? = null
    var speedJob: Job? = null
    val speedCache = LinkedHashMap<String, Long>()

    /**
     * Monitoring starts only when the speed preference is on, no job exists yet and the service is
     * running, so a repeated call while speedJob is set does nothing.
     */
    fun startSpeedMonitor(mMainConfig: ProfileConfig?) {
        if (AppSettings.settingsStorage().decodeBool("pref_speed_enabled") &&
            speedJob == null && ServiceHolder.isRunning()
        ) {
            startTime = System.currentTimeMillis()
            val state = Ref.BooleanRef()
            // QuaneRio profiles are watched as a single "Global" tag, while other profiles are
            // watched by their outbound tags.
            val outboundTags = if (mMainConfig?.configType == EConfigType.QUANERIO) {
                arrayListOf("Global")
            } else {
                val fullTags: MutableList<String> =
                    if (mMainConfig != null && mMainConfig.isCustom) {
                        // For custom profiles, the selected profile's raw config is parsed; when
                        // it is missing or blank, the profile's own v2ray config JSON is parsed
                        // instead.
                        val sub = AppSettings.selectedGuid()?.let { AppSettings.configJson(it) }
                            ?.takeUnless { it.isBlank() }
                            ?: mMainConfig.v2rayConfig?.toJson()
                        try {
                            val obj = JSONObject(sub)
                            obj.optJSONArray("outbounds")?.let { arr ->
                                val result = ArrayList<String>()
                                for (i in 0 until arr.length()) {
                                    val ob = arr.optJSONObject(i) ?: continue
                                    val proto = ob.optString("protocol").lowercase()
                                    val tag = ob.optString("tag").trim()
                                    if (tag.isBlank()) continue
                                    // Outbounds are dropped by protocol and again by common tag
                                    // names, so only proxy outbounds remain; for example,
                                    // outbounds "proxy" (vless), "direct" (freedom) and "block"
                                    // (blackhole) give ["proxy"].
                                    if (proto == "blackhole" || proto == "freedom" || proto == "dns") continue
                                    if (tag.equals("direct", ignoreCase = true) || tag.equals(
                                            "block", ignoreCase = true
                                        ) ||
                                        tag.equals("dns-out", ignoreCase = true) || tag.equals(
                                            "dns", ignoreCase = true
                                        )
                                    ) continue
                                    result.add(tag)
                                }
                                // An empty result becomes null so the elvis falls back to
                                // mMainConfig.tags, and any parse failure also falls back to those
                                // tags.
                                result.ifEmpty { null }
                            } ?: mMainConfig.tags
                        } catch (e: Exception) {
                            mMainConfig.tags
                        }
                    } else {
                        (mMainConfig?.tags ?: emptyList()).toMutableList()
                    }
                // The sort is stable and only moves "direct" and "dns-out" to the end, keeping the
                // other tags in order; for example, [direct, a, dns-out, b] becomes [a, b, direct,
                // dns-out].
                fullTags.sortWith(Comparator { a, b ->
                    val isDirectA =
                        a.equals("direct", ignoreCase = true) || a.equals(
                            "dns-out", ignoreCase = true
                        )
                    val isDirectB =
                        b.equals("direct", ignoreCase = true) || b.equals(
                            "dns-out", ignoreCase = true
                        )
                    when {
                        isDirectA && !isDirectB -> 1
                        !isDirectA && isDirectB -> -1
                        else -> 0
                    }
                })
                // This guarantees at least one tag is watched; distinct then removes duplicates
                // after sorting and keeps the first occurrence of each.
                if (fullTags.isEmpty()) fullTags.add("proxy")
                fullTags.distinct().toMutableList()
            }
            val useProxy = mMainConfig?.configType != EConfigType.QUANERIO
            // The cache is cleared before the loop starts, so values from an earlier session are
            // not shown for the new tags.
            speedCache.clear()
            speedJob = CoroutineScope(Dispatchers.IO).launch {
                TrafficStatsLoop(ArrayList(outboundTags), useProxy, state).run(this)
            }
        }
    }

    private fun getService(): Service? = ServiceHolder.serviceRef?.get()?.getService()

    /**
     * The tag is cut to six characters, its first letter is title-cased and it is padded to width
     * six with at least one space; for example, "proxy-de" becomes "Proxy-" plus one space, and a
     * null tag becomes "No tag" plus one space. Up and down are appended as per-second rates and
     * total as a byte count.
     */
    fun formatSpeedLine(sb: StringBuilder, tag: String?, up: Double, down: Double, total: Long) {
        val shortTag = (tag ?: "no tag").let { it.substring(0, minOf(it.length, 6)) }
        val cappedTag = shortTag.replaceFirstChar { it.titlecase(Locale.getDefault()) }
        sb.append(cappedTag)
        val padTo = 6
        val padNeeded = maxOf(1, padTo - cappedTag.length)
        repeat(padNeeded) { sb.append(' ') }
        sb.append(" •  ${AppLog.formatBytes(up.toLong())}/s↑  ${AppLog.formatBytes(down.toLong())}/s↓ | ${AppLog.formatBytes(total)}\n")
    }

    /**
     * The manager is fetched from the running service and cached, and null is returned without
     * caching when no service is available.
     */
    private fun getNotificationManager(): NotificationManager? {
        if (notificationManager == null) {
            val service = getService() ?: return null
            notificationManager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
        return notificationManager
    }

    fun showForegroundNotification(profile: ProfileConfig?) {
        val service = getService() ?: return
        val msgId = 1
        val intent = Intent(service, MainActivity::class.java)
        // Both intents share these flags, and the distinct request codes 0 and 1 keep the open and
        // stop PendingIntents separate.
        val flags = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        val contentPendingIntent = PendingIntent.getActivity(service, 0, intent, flags)

        // The stop action is a broadcast limited to the app's own package and carries the extra
        // "key" = 4.
        val stopIntent = Intent("com.ixrevan.android.action.service").apply {
            setPackage("com.ixrevan.android")
            putExtra("key", 4)
        }
        val stopPendingIntent = PendingIntent.getBroadcast(service, 1, stopIntent, flags)

        // A channel is created only on API 26 and above, and older versions pass an empty channel
        // id.
        val channelId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannels.prepareChannel()
            val channel = NotificationChannels.newChannel().apply {
                NotificationChannels.setChannelLights(this)
                NotificationChannels.setChannelImportance(this)
                NotificationChannels.setChannelVisibility(this)
            }
            getNotificationManager()?.createNotificationChannel(channel)
            "RAY_TUN_M_CH_ID"
        } else {
            ""
        }
        val builder = NotificationCompat.Builder(service, channelId)
            .setSmallIcon(R.drawable.ic_stat_name)
            .setContentTitle(profile?.displayName)
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setOngoing(true)
            .setShowWhen(false)
            .setOnlyAlertOnce(true)
            .setContentIntent(contentPendingIntent)
            .addAction(R.drawable.ic_close_24dp, service.getString(R.string.flag_stopv2ray), stopPendingIntent)
        // The builder is stored before startForeground, so updateNotification can reuse it even if
        // startForeground fails.
        notificationBuilder = builder
        // If startForeground throws, the error is logged and the service stops itself, and any
        // error from stopSelf is ignored.
        try {
            service.startForeground(msgId, builder.build())
        } catch (e: Exception) {
            Log.d("com.ixrevan.android", e.toString())
            try {
                service.stopSelf()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * The foreground notification is removed first, then the job is cancelled and the cached
     * manager dropped, so the cancel below fetches a fresh manager. Clearing speedJob lets
     * startSpeedMonitor start again.
     */
    @Synchronized
    fun stopSpeedNotification() {
        val service = getService() ?: return
        service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
        notificationBuilder = null
        speedJob?.cancel()
        speedJob = null
        notificationManager = null
        try {
            getNotificationManager()?.cancel(1)
        } catch (e: Exception) {
        }
    }

    @Synchronized
    fun updateNotification(upSpeed: Long, contentText: String?, downSpeed: Long) {
        val builder = notificationBuilder ?: return
        // The small icon shows which side of the traffic dominates.
        if (upSpeed < 3000L && downSpeed < 3000L) {
            builder.setSmallIcon(R.drawable.ic_stat_name)
        } else if (upSpeed > downSpeed) {
            builder.setSmallIcon(2131230971)
        } else {
            builder.setSmallIcon(2131230969)
        }
        // The text is set as both the expanded BigTextStyle body and the collapsed content, and is
        // posted under id 1, the same id startForeground uses, so it replaces that notification.
        builder.setStyle(NotificationCompat.BigTextStyle().bigText(contentText))
        builder.setContentText(contentText)
        getNotificationManager()?.notify(1, builder.build())
    }
}
