package com.calterel.nobet

import android.app.Application

/**
 * onCreate adds no setup beyond the base Application behaviour.
 */
class NobetApp : Application() {
    override fun onCreate() {
        super.onCreate()
    }
}
