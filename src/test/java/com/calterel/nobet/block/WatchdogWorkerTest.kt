package com.calterel.nobet.block

import android.Manifest
import android.app.job.JobScheduler
import android.telephony.SmsManager
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.calterel.nobet.companion.CompanionRepository
import com.calterel.nobet.companion.SmsServiceStub
import com.calterel.nobet.data.OnboardingStateRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService
import java.util.UUID
import java.util.concurrent.Executor

/** Job 17: the watchdog alerts the Companion by SMS when accessibility and device admin are off. */
@RunWith(RobolectricTestRunner::class)
class WatchdogWorkerTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun protectionOffSendsTheCompanionSms() {
        OnboardingStateRepository.markOnboardingComplete(app)
        CompanionRepository.save(app, "Awa", "Ouédraogo", "+226", "70123456")
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS)
        SmsServiceStub.install()
        ShadowVpnService.setPrepareResult(null) // VPN consent held

        // Built the way WorkManager builds it: the default factory, then startWork on the background executor.
        val inline = Executor { it.run() }
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            inline, WorkManagerTaskExecutor(inline), WorkerFactory.getDefaultWorkerFactory(),
            ProgressUpdater { _, _, _ -> throw UnsupportedOperationException() }, // never called by WatchdogWorker
            ForegroundUpdater { _, _, _ -> throw UnsupportedOperationException() },
        )
        val worker = WorkerFactory.getDefaultWorkerFactory()
            .createWorkerWithDefaultFallback(app, WatchdogWorker::class.java.name, params)!!
        assertEquals(ListenableWorker.Result.success(), worker.startWork().get())

        // Accessibility first, then device admin: the last SMS is the admin one.
        val sms = shadowOf(app.getSystemService(SmsManager::class.java)).lastSentMultipartTextMessageParams
        assertEquals("+22670123456", sms.destinationAddress)
        assertTrue(sms.parts.joinToString("").contains("protection administrateur désactivée"))
        // With consent held, the watchdog also restarted the VPN.
        assertEquals(BlockVpnService::class.java.name, shadowOf(app).nextStartedService?.component?.className)

        // Scheduled, the watchdog becomes a JobScheduler job whose service the app declares.
        BlockWatchdog.schedule(app)
        WorkManager.getInstance(app).getWorkInfosForUniqueWork("nobet_block_watchdog").get() // queued after the enqueue
        val jobs = app.getSystemService(JobScheduler::class.java).allPendingJobs
        assertTrue(jobs.isNotEmpty())
        jobs.forEach { app.packageManager.getServiceInfo(it.service, 0) } // throws for an undeclared service
    }
}
