package com.calterel.nobet

import android.app.Application
import androidx.work.Configuration

/**
 * onCreate adds no setup beyond the base Application behaviour. WorkManager initialises itself on
 * demand from the configuration given here (the app has no manifest merger for its initializer).
 */
class NobetApp : Application(), Configuration.Provider {
    override fun onCreate() {
        super.onCreate()
    }

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()
}
