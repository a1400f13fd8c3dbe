/*
 * Runs the proxy core as a plain Android service, without a VPN interface. onCreate gives
 * ServiceManager a soft reference to this service, and onStartCommand starts the core with a null
 * argument. onStartCommand returns START_STICKY, so the system restarts the service if it is
 * killed. onDestroy hands cleanup to ServiceManager, and shutdown stops the service through
 * stopSelf.
 */
package com.ixrevan.android.service

import android.app.Service
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.IBinder
import android.os.LocaleList
import app.core.XrayCoreManager as CoreManager
import app.core.ServiceHost
import app.core.VpnController as ServiceManager
import tools.AppUtils
import java.lang.ref.SoftReference

class V2RayProxyOnlyService : android.app.Service(), ServiceHost {
    override fun shutdown() {
        stopSelf()
    }

    override fun attachBaseContext(base: Context?) {
        // Replaces the base with a context set to the app's chosen locale, and also makes that
        // locale the default list for the whole process. A null base is passed through unchanged.
        @Suppress("NAME_SHADOWING") val base = base?.run {
            val locale = AppUtils.currentLocale()
            val res = this.resources
            val config = res.configuration
            config.setLocale(locale)
            val localeList = LocaleList(locale)
            LocaleList.setDefault(localeList)
            config.setLocales(localeList)
            ContextWrapper(this.createConfigurationContext(config))
        }

        super.attachBaseContext(base)
    }

    override fun onCreate() {
        super.onCreate()
        ServiceManager.setServiceRef(SoftReference(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        ServiceManager.stopAndCleanup()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        CoreManager.startCore(null)
        return START_STICKY
    }

    override fun getService(): Service {
        return this
    }

    /**
     * Reports ready for any socket.
     */
    override fun protect(service: Int): Boolean {
        return true
    }
}
