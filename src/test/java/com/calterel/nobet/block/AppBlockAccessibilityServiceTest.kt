/*
 * Drives AppBlockAccessibilityService with window-change events built by windowOf and checks what
 * it starts, using Robolectric shadows to record started services, activities and global actions.
 * Each test first sets the VPN consent state through ShadowVpnService.setPrepareResult, then sends
 * one event and reads the recorded intents. The settings-screen test also installs a fake node
 * tree as the active window and advances the main looper, because the service acts on delayed
 * checks.
 */
package com.calterel.nobet.block

import android.accessibilityservice.AccessibilityService
import android.content.Intent
import android.os.Looper
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import com.calterel.nobet.data.OnboardingStateRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService
import java.time.Duration

/** Job 13: what AppBlockAccessibilityService does with the windows it is told about. */
@RunWith(RobolectricTestRunner::class)
class AppBlockAccessibilityServiceTest {

    /**
     * A getter rather than a stored value, so each access reads the application Robolectric has
     * set up for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var service: AppBlockAccessibilityService

    @Before
    fun setUp() {
        // Onboarding is marked complete before the service is created; ProtectionGuardTest shows
        // that nothing is walled or restarted before onboarding.
        OnboardingStateRepository.markOnboardingComplete(app)
        service = Robolectric.setupService(AppBlockAccessibilityService::class.java)
        // The service throttles its walls and guards on elapsed time since boot, which starts near 0 here.
        idle(Duration.ofSeconds(10))
    }

    @Test
    fun blockedAppOpensTheOverlayAndAHeldConsentRestartsTheVpn() {
        // A null prepare result means VpnService.prepare reports consent as already given, so the
        // service may start the VPN without asking.
        ShadowVpnService.setPrepareResult(null)
        service.onAccessibilityEvent(windowOf("com.betwinner.app"))

        // The started service is read before the started activity; each next* call removes the
        // intent it returns.
        assertEquals(BlockVpnService::class.java.name, shadowOf(app).nextStartedService?.component?.className)
        assertEquals(BlockOverlayActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun missingConsentWallsAForeignAppAndTheWallOpensTheVpnFix() {
        // A non-null prepare result means consent is missing, and that alone walls a package that
        // is not on any block list.
        ShadowVpnService.setPrepareResult(Intent("android.net.vpn.PREPARE"))
        service.onAccessibilityEvent(windowOf("com.example.game"))

        // With consent missing, the VPN must not be started.
        assertNull(shadowOf(app).nextStartedService)
        val wall = shadowOf(app).nextStartedActivity
        assertEquals(ProtectionAlertActivity::class.java.name, wall.component?.className)
        // The alert is built from the very intent the service started, so any extras it carries
        // reach the activity.
        val alert = Robolectric.buildActivity(ProtectionAlertActivity::class.java, wall).setup().get()
        // single() requires the alert screen to offer exactly one button.
        alert.window.decorView.touchables.filterIsInstance<Button>().single().performClick()
        assertEquals(VpnRestoreActivity::class.java.name, shadowOf(alert).nextStartedActivity.component?.className)
    }

    @Test
    fun settingsScreenShowingTheAppNameSendsHomeAndOpensTheOverlay() {
        ShadowVpnService.setPrepareResult(null) // consent held: the VPN restarts silently
        // The root carries the settings package and its one child carries the title text that
        // names the app, in any case.
        val root = AccessibilityNodeInfo.obtain().apply { packageName = "com.android.settings" }
        val title = AccessibilityNodeInfo.obtain().apply { text = "Désinstaller NOBET ?" }
        shadowOf(root).addChild(title)
        shadowOf(service).setRootInActiveWindow(root)

        service.onAccessibilityEvent(windowOf("com.android.settings"))
        idle(Duration.ofMillis(400)) // first check at 100 ms, overlay 250 ms after HOME

        // Exactly one global action, HOME, is expected; a second action or none fails the list
        // comparison.
        assertEquals(listOf(AccessibilityService.GLOBAL_ACTION_HOME), shadowOf(service).globalActionsPerformed)
        assertEquals(BlockOverlayActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    private fun windowOf(pkg: String) =
        AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED).apply { packageName = pkg }

    /**
     * Advances the main looper's clock by d, running every task posted to fire within that time.
     */
    private fun idle(d: Duration) = shadowOf(Looper.getMainLooper()).idleFor(d)
}
