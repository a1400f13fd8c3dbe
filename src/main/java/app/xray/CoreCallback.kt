package app.xray

import android.util.Log
import app.core.ServiceHost
import app.core.VpnController
import lanledor.AwgCallbackHandler

/** The core's callbacks on the app: status lines go to the log, a shutdown stops the service, sockets are protected by the VPN service. */
class CoreCallback : AwgCallbackHandler {
    private fun host(): ServiceHost? = VpnController.serviceRef?.get()

    override fun startup(): Long = 0L

    override fun shutdown(): Long {
        host()?.shutdown()
        return 0L
    }

    override fun onEmitStatus(code: Long, message: String?): Long {
        Log.d("com.ixrevan.android", message ?: "")
        return 0L
    }

    override fun vpnProtect(fd: Long): Long = if (host()?.protect(fd.toInt()) == true) 0L else -1L
}
