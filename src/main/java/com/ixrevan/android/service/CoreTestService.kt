package com.ixrevan.android.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.settings.AppSettings
import app.core.DelayTestJob
import app.subscription2.ConfigBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import lanledor.Lanledor

/**
 * Measures profiles' delays apart from the running tunnel: key 7 with a profile guid answers the
 * activity side with key 71 and (guid, ms), -1 when the test fails.
 */
class CoreTestService : Service() {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.getIntExtra("key", 0) == 7) {
            val guid = intent.getSerializableExtra("content") as? String ?: return START_NOT_STICKY
            scope.launch(block = DelayTestJob(this, guid, null) as suspend CoroutineScope.() -> Unit)
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        /**
         * The delay in ms of a request for the probe URL (setting pref_delay_test_url) through the profile's
         * outbound, measured by the core on the profile's config; -1 when the answer is an error.
         */
        @JvmStatic
        fun measureOutboundDelay(service: Service, guid: String): Long {
            val config = ConfigBuilder.build(service, guid, null, false)
            if (!config.status) return -1L
            val url = AppSettings.settingsStorage().decodeString("pref_delay_test_url").orEmpty().ifEmpty { "https://www.google.com/generate_204" }
            return Lanledor.measureOutboundDelay(config.content, url)
        }
    }
}
