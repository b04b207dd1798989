package com.calterel.nobet.block

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

/**
 * Planifie via WorkManager un contrôle périodique (toutes les 15 minutes)
 * exécuté par [WatchdogWorker]. Un travail déjà planifié est conservé.
 */
object BlockWatchdog {

    private const val WORK_NAME = "nobet_block_watchdog"

    fun schedule(context: Context) {
        // 15 minutes is the shortest interval WorkManager allows for periodic work.
        val request = PeriodicWorkRequest.Builder(WatchdogWorker::class.java, 15, TimeUnit.MINUTES)
            .setConstraints(Constraints.Builder().setRequiresBatteryNotLow(false).build())
            .build()
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
            WORK_NAME,
            ExistingPeriodicWorkPolicy.KEEP,
            request
        )
    }
}
