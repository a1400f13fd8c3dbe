package com.ixrevan.android

import android.app.Application

/** The application: others reach it through [application]. */
class TunApplication : Application() {
    /** When the subscriptions were last updated on their schedule (ms), 0 before the first run. */
    var lastAutoUpdateTime = 0L

    override fun onCreate() {
        super.onCreate()
        application = this
    }

    companion object {
        lateinit var application: TunApplication
    }
}
