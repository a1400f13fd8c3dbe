package app.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.util.BroadcastUtils
import app.vpn.awg.SpeedNotifier

/**
 * The running service's receiver of "com.ixrevan.android.action.service" (by the extra "key"):
 * 1 asks for the state (answered to the activity side with 11 running / 12 not running), 4 stops,
 * 5 restarts; the screen going off and on pauses and resumes the traffic line.
 */
class ServiceReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        val host = VpnController.serviceRef?.get()
        when (intent?.action) {
            "com.ixrevan.android.action.service" -> when (intent.getIntExtra("key", 0)) {
                1 -> BroadcastUtils.sendActivityBroadcast(context, if (VpnController.isRunning()) 11 else 12, "")
                4 -> host?.shutdown()
                5 -> {
                    host?.shutdown()
                    VpnController.startServices(context.applicationContext)
                }
            }
            Intent.ACTION_SCREEN_OFF -> {
                SpeedNotifier.speedJob?.cancel()
                SpeedNotifier.speedJob = null
            }
            Intent.ACTION_SCREEN_ON, Intent.ACTION_USER_PRESENT -> SpeedNotifier.startSpeedMonitor(VpnController.connectedServer)
        }
    }
}
