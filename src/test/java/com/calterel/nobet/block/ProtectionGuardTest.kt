/*
 * Covers the protection rules, each test starting from a fresh application state. Nothing acts
 * before onboarding; after it, VPN consent decides whether a restart happens. Private DNS counts
 * only in strict mode with a server name. SMS alerts to the stored companion are throttled by a
 * reason key. The uninstall guard watches settings and installer packages for screens naming the
 * app, unless a parent has authenticated.
 */
package com.calterel.nobet.block

import android.Manifest
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.telephony.SmsManager
import android.view.accessibility.AccessibilityNodeInfo
import com.calterel.nobet.companion.CompanionRepository
import com.calterel.nobet.companion.SmsServiceStub
import com.calterel.nobet.data.OnboardingStateRepository
import com.calterel.nobet.data.ProtectionModeRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService

/** The rules behind the protection wall, the VPN restart, the bypass alerts and the uninstall guard. */
@RunWith(RobolectricTestRunner::class)
class ProtectionGuardTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun nothingIsWalledOrStartedBeforeOnboardingAndConsentDecidesAfter() {
        // Consent is held here, so a false result below can only come from onboarding not being
        // complete.
        ShadowVpnService.setPrepareResult(null) // consent held, yet nothing starts before onboarding
        assertNull(ProtectionGuard.currentIssue(app))
        assertFalse(ProtectionGuard.tryRestoreVpn(app))
        assertFalse(UninstallGuard.isEngaged(app))
        // tryRestoreVpn must not even start the service before onboarding.
        assertNull(shadowOf(app).nextStartedService)

        OnboardingStateRepository.markOnboardingComplete(app)
        // Once onboarding is done and the VPN is not running, the reported issue is VPN_DOWN.
        assertEquals(ProtectionGuard.Issue.VPN_DOWN, ProtectionGuard.currentIssue(app))
        ShadowVpnService.setPrepareResult(android.content.Intent("android.net.vpn.PREPARE"))
        // With consent missing, the restore fails without starting anything, since starting needs
        // a consent screen first.
        assertFalse(ProtectionGuard.tryRestoreVpn(app))
        assertNull(shadowOf(app).nextStartedService)
        ShadowVpnService.setPrepareResult(null)
        assertTrue(ProtectionGuard.tryRestoreVpn(app))
        // With consent held, the restore starts BlockVpnService directly.
        assertEquals(BlockVpnService::class.java.name, shadowOf(app).nextStartedService?.component?.className)
    }

    @Test
    fun onlyStrictPrivateDnsWithANamedServerCounts() {
        // The shadow link properties are attached to the active network, which the guard is
        // expected to consult.
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val network = cm.activeNetwork!!
        // The default link properties give no strict private DNS.
        assertFalse(ProtectionGuard.isStrictPrivateDns(app))
        val properties = LinkProperties().apply { setUsePrivateDns(true) } // automatic mode: no server name
        shadowOf(cm).setLinkProperties(network, properties)
        assertFalse(ProtectionGuard.isStrictPrivateDns(app))
        properties.setPrivateDnsServerName("dns.example")
        shadowOf(cm).setLinkProperties(network, properties)
        // Only once a server name is set does the mode count as strict.
        assertTrue(ProtectionGuard.isStrictPrivateDns(app))
    }

    @Test
    fun alertsAreThrottledPerReason() {
        // A stored companion and the SEND_SMS grant are both needed before any alert is sent, as
        // CompanionAlertManagerTest shows.
        CompanionRepository.save(app, "Awa", "Ouédraogo", "+226", "70123456")
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS)
        SmsServiceStub.install()
        val sms = shadowOf(app.getSystemService(SmsManager::class.java))

        ProtectionGuard.alertThrottled(app, "vpn_revoked", "VPN coupé")
        // The reason text appears in parentheses inside the message.
        assertTrue(sms.lastSentMultipartTextMessageParams.parts.joinToString("").contains("(VPN coupé)"))
        // Clearing the last parameters lets the next null check show that no message was sent.
        sms.clearLastSentMultipartTextMessageParams()
        // The same reason key again, straight after, is swallowed by the throttle.
        ProtectionGuard.alertThrottled(app, "vpn_revoked", "VPN coupé")
        assertNull(sms.lastSentMultipartTextMessageParams)
        // A different key has its own throttle, so it still sends.
        ProtectionGuard.alertThrottled(app, "private_dns", "DNS privé")
        assertNotNull(sms.lastSentMultipartTextMessageParams)
    }

    @Test
    fun uninstallGuardCoversSettingsAndInstallersShowingTheAppUnlessAParentIsIn() {
        // Installer packages are guarded as well as settings.
        assertTrue(UninstallGuard.isGuardedPackage("com.google.android.packageinstaller"))
        assertFalse(UninstallGuard.isGuardedPackage("com.example.game"))
        val root = AccessibilityNodeInfo.obtain().apply { text = "Applications" }
        // A tree without the app's name is not protected.
        assertFalse(UninstallGuard.isProtectedScreen(app, root))
        shadowOf(root).addChild(AccessibilityNodeInfo.obtain().apply { contentDescription = "nobet" })
        // A lower-case content description on a child node is enough, so the search covers
        // descriptions as well as text and ignores case.
        assertTrue(UninstallGuard.isProtectedScreen(app, root))

        assertFalse(UninstallGuard.isUnlocked(app))
        // Parent authentication lifts the guard.
        ProtectionModeRepository.markParentAuthenticated(app)
        assertTrue(UninstallGuard.isUnlocked(app))
    }
}
