/*
 * Follows the VPN consent path through MainActivity and VpnRestoreActivity. With consent already
 * held, VpnRestoreActivity starts BlockVpnService and finishes without showing anything. With
 * consent missing, the dashboard's dialog leads to VpnRestoreActivity, which launches the system
 * consent intent for a result and starts the VPN only on RESULT_OK.
 */
package com.calterel.nobet.block

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import com.calterel.nobet.MainActivity
import com.calterel.nobet.data.OnboardingStateRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowVpnService
import java.time.Duration
import org.junit.Rule
import com.calterel.nobet.FreshDatabase

/** Job 16: MainActivity asks for VPN consent through VpnRestoreActivity, which then starts the VPN. */
@RunWith(RobolectricTestRunner::class)
class VpnRestoreActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @get:Rule
    val database = FreshDatabase()

    @Test
    fun dashboardAsksConsentAndTheVpnStartsOnceGiven() {
        // Consent already held: the VPN starts at once, without asking.
        ShadowVpnService.setPrepareResult(null)
        // Built with no intent, so the activity acts only on the current consent state.
        val direct = Robolectric.buildActivity(VpnRestoreActivity::class.java).setup().get()
        // No consent activity is launched while consent is held.
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(BlockVpnService::class.java.name, shadowOf(app).nextStartedService?.component?.className)
        assertTrue(direct.isFinishing)

        // Onboarding complete makes the dashboard check the protection state.
        OnboardingStateRepository.markOnboardingComplete(app)
        val consent = Intent("android.net.vpn.PREPARE")
        ShadowVpnService.setPrepareResult(consent)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Advancing 1.3 s of looper time lets the dashboard show its delayed dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_300))

        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle() // the dialog hands the click over through the looper
        val restoreIntent = shadowOf(main).nextStartedActivity
        assertEquals(VpnRestoreActivity::class.java.name, restoreIntent.component?.className)
        // Clicking the dialog only opens VpnRestoreActivity; the VPN has not started yet.
        assertNull(shadowOf(app).nextStartedService)

        // Built from the intent the dashboard sent, as the system would launch it.
        val restore = Robolectric.buildActivity(VpnRestoreActivity::class.java, restoreIntent).setup().get()
        val asked = shadowOf(restore).nextStartedActivityForResult
        // The activity launches the consent intent that VpnService.prepare returned.
        assertEquals(consent.action, asked.intent.action)
        // Feeding back RESULT_OK stands for the user accepting, which must start the VPN and
        // finish the activity.
        shadowOf(restore).receiveResult(asked.intent, Activity.RESULT_OK, null)
        assertEquals(BlockVpnService::class.java.name, shadowOf(app).nextStartedService?.component?.className)
        assertTrue(restore.isFinishing)
    }
}
