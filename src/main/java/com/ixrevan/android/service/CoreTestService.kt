package com.ixrevan.android.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.settings.AppSettings
import app.util.BroadcastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.net.InetSocketAddress
import java.net.Socket

/**
 * Measures profiles' delays apart from the running tunnel: key 7 with a profile guid answers the
 * activity side with key 71 and (guid, ms), -1 when the server can't be reached.
 */
class CoreTestService : Service() {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.getIntExtra("key", 0) == 7) {
            val guid = intent.getSerializableExtra("content") as? String ?: return START_NOT_STICKY
            scope.launch {
                BroadcastUtils.sendActivityBroadcast(this@CoreTestService, 71, Pair(guid, measureOutboundDelay(this@CoreTestService, guid)))
            }
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        /** The time in ms to open a TCP connection to the profile's server, -1 when it fails. */
        @JvmStatic
        fun measureOutboundDelay(service: Service, guid: String): Long {
            val outbound = AppSettings.getProfile(guid)?.outbound ?: return -1L
            val host = outbound.server ?: return -1L
            val port = outbound.port ?: return -1L
            val start = System.currentTimeMillis()
            return try {
                Socket().use { it.connect(InetSocketAddress(host, port), 3000) }
                System.currentTimeMillis() - start
            } catch (e: Exception) {
                -1L
            }
        }
    }
}
