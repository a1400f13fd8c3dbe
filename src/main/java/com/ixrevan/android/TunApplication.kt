package com.ixrevan.android

import android.app.Application
import androidx.work.Configuration
import app.subscription2.SnackbarManager
import com.tencent.mmkv.MMKV

/** The application: others reach it through [application]. WorkManager sets itself up from it on first use. */
class TunApplication : Application(), Configuration.Provider {
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    /** When the subscriptions were last updated on their schedule (ms), 0 before the first run. */
    var lastAutoUpdateTime = 0L

    override fun onCreate() {
        super.onCreate()
        application = this
        MMKV.initialize(this)
        registerActivityLifecycleCallbacks(SnackbarManager.INSTANCE)
    }

    companion object {
        lateinit var application: TunApplication
    }
}
