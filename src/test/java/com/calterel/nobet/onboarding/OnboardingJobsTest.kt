/*
 * Walks the onboarding chains screen by screen: self mode from the mission screen to home, child
 * mode from the mode choice to the child screen, and the app picker reopened from home. go taps a
 * view, pops the intent that the tap started, asserts its target class and builds that activity
 * from the same intent, so each step runs with the extras it was really given. stays asserts that
 * a tap started nothing, and afterGrant covers the settings screens whose status text flips once a
 * grant is simulated and the screen resumes. The grants themselves are written straight into
 * Robolectric's secure settings, package manager and device policy shadows.
 */
package com.calterel.nobet.onboarding

import android.Manifest
import android.app.Activity
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import androidx.work.WorkManager
import com.calterel.nobet.MainActivity
import com.calterel.nobet.R
import com.calterel.nobet.admin.NobetDeviceAdminReceiver
import com.calterel.nobet.block.AppBlockAccessibilityService
import com.calterel.nobet.block.BlockVpnService
import com.calterel.nobet.block.BlockedAppsRepository
import com.calterel.nobet.block.DomainBlockList
import com.calterel.nobet.block.NotificationBlockerService
import com.calterel.nobet.companion.CompanionRepository
import com.calterel.nobet.data.OnboardingStateRepository
import com.calterel.nobet.data.ProtectionModeRepository
import com.calterel.nobet.data.UserProfileRepository
import com.calterel.nobet.data.VerifyResult
import com.calterel.nobet.parent.ChildManagedActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService

/** Jobs 2, 3 and 19: the onboarding chains and the picker reopened from home, screen by screen. */
@RunWith(RobolectricTestRunner::class)
class OnboardingJobsTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun selfOnboardingGoesFromMissionToHome() {
        // A plain app, a gambling app and a flagged system app are installed so the picker's
        // filtering and preselection can be checked.
        install(NOTES, "Carnet")
        install(CASINO, "Lucky Casino")
        install(SYSTEM, "Poker Système", ApplicationInfo.FLAG_SYSTEM)
        val mission = Robolectric.buildActivity(MissionActivity::class.java).setup().get()

        val privacy = mission.go<PrivacyPolicyActivity>(R.id.btnContinue).get()
        // Continue does nothing until the privacy box is ticked.
        privacy.stays(R.id.btnAcceptContinue)
        privacy.tap(R.id.cbAcceptPrivacy)
        val modes = privacy.go<ModeChoiceActivity>(R.id.btnAcceptContinue).get()
        assertTrue(OnboardingStateRepository.isPrivacyAccepted(app))

        val profile = modes.go<ProfileSetupActivity>(R.id.cardModeSelf).get()
        profile.type(R.id.etPseudo, "Awa")
        // With only a pseudo and no gender chosen, Continue shows an error and stays.
        profile.stays(R.id.btnContinue)
        assertEquals(View.VISIBLE, profile.findViewById<View>(R.id.tvError).visibility)
        profile.tap(R.id.cardFemme)
        profile.tap(R.id.avatar3)
        val categories = profile.go<CategorySelectionActivity>(R.id.btnContinue).get()
        assertEquals("femme", UserProfileRepository.getGender(app))
        // Tapping avatar3 is stored as index 2.
        assertEquals(2, UserProfileRepository.getAvatarIndex(app))
        assertEquals("Awa", UserProfileRepository.getPseudo(app))

        // With all three categories ticked, Continue starts nothing; after betting is unticked, it
        // moves on.
        listOf(R.id.cbGambling, R.id.cbBetting, R.id.cbAdultContent).forEach { categories.tap(it) }
        categories.stays(R.id.btnContinue)
        categories.tap(R.id.cbBetting)
        val picker = categories.go<AppPickerActivity>(R.id.btnContinue).get()
        // Leaving the category screen has already stored the default domain list under
        // "blocked_domains".
        assertEquals(
            DomainBlockList.DEFAULT_BLOCKED_DOMAINS,
            app.getSharedPreferences("nobet_blocked_apps", 0).getStringSet("blocked_domains", null),
        )

        val list = picker.loadedList()
        // The system app is left out of the list.
        assertEquals(-1, list.row("Poker Système"))
        val casino = list.row("Lucky Casino")
        // The gambling app is checked and already saved as blocked before the user touches the
        // list.
        assertTrue(list.isItemChecked(casino))
        assertTrue(CASINO in BlockedAppsRepository.getBlockedPackages(app))
        // Clicking a preselected row leaves it checked and shows a toast instead.
        list.performItemClick(null, casino, 0L)
        assertTrue(list.isItemChecked(casino))
        assertEquals(app.getString(R.string.app_picker_cannot_uncheck), ShadowToast.getTextOfLatestToast())
        list.performItemClick(null, list.row("Carnet"), 0L)
        // In self mode the picker leads to companion registration, and the extra app ticked in the
        // list is saved with the preselected one.
        val companion = picker.go<CompanionRegistrationActivity>(R.id.btnContinue).get()
        assertTrue(BlockedAppsRepository.getBlockedPackages(app).containsAll(setOf(NOTES, CASINO)))

        companion.type(R.id.etFirstName, "Issa")
        companion.type(R.id.etLastName, "Kaboré")
        // Index 11 of the dial code spinner is the entry noted in the comment.
        companion.findViewById<Spinner>(R.id.spinnerDialCode).setSelection(11) // France (+33)
        // The national leading zero is dropped when joined to the prefix, giving "+33612345678".
        companion.type(R.id.etPhone, "0612345678")
        companion.tap(R.id.btnContinue)
        // Robolectric records the permission request both as the last request and as a started
        // REQUEST_PERMISSIONS activity.
        val ask = shadowOf(companion).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.SEND_SMS), ask.requestedPermissions.toList())
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(companion).nextStartedActivity?.action)
        // Even when SMS is denied, the phone is saved and the next step still opens.
        companion.onRequestPermissionsResult(
            ask.requestCode, ask.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED),
        )
        assertEquals("+33612345678", CompanionRepository.getPhone(app))

        // go has no id here, because the permission result has already started the next screen.
        val admin = companion.go<OnboardingActivity>()
            .afterGrant(R.string.onboarding_accessibility_status_inactive, R.string.onboarding_accessibility_status_active) {
                // Each afterGrant block simulates the user turning on one setting in the system
                // screens.
                enableAccessibility()
            }.go<NotificationOnboardingActivity>(R.id.btnContinue)
            .afterGrant(R.string.onboarding_notif_status_inactive, R.string.onboarding_notif_status_active) {
                enableListener()
            }.go<DeviceAdminOnboardingActivity>(R.id.btnContinue)
        val final = admin.afterGrant(R.string.device_admin_status_inactive, R.string.device_admin_status_active) {
            enableAdmin()
        }.go<FinalConfirmationActivity>(R.id.btnContinue).get()

        // Activate does nothing until the confirmation box is ticked.
        final.stays(R.id.btnActivate)
        final.tap(R.id.cbConfirm)
        // A non-null prepare result means VPN consent is still needed, so Activate starts the
        // consent screen instead of finishing.
        ShadowVpnService.setPrepareResult(Intent("android.net.vpn.PREPARE")) // consent still to give
        final.tap(R.id.btnActivate)
        val consent = shadowOf(final).nextStartedActivity
        // Onboarding is not marked complete while consent is pending.
        assertFalse(OnboardingStateRepository.isOnboardingComplete(app))
        // An OK result for the consent starts the VPN service, queues one unique watchdog work,
        // marks onboarding complete, opens home and finishes this screen.
        shadowOf(final).receiveResult(consent, Activity.RESULT_OK, null)
        assertEquals(BlockVpnService::class.java.name, shadowOf(app).nextStartedService?.component?.className)
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("nobet_block_watchdog").get().size)
        assertTrue(OnboardingStateRepository.isOnboardingComplete(app))
        final.next<MainActivity>()
        assertTrue(final.isFinishing)
    }

    @Test
    fun childSetupGoesFromModeChoiceToChildScreen() {
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS)
        enableAccessibility()
        enableListener()
        enableAdmin()
        // A null prepare result means no VPN consent screen is needed.
        ShadowVpnService.setPrepareResult(null) // consent already given
        val modes = Robolectric.buildActivity(ModeChoiceActivity::class.java).setup().get()

        val setup = modes.go<ParentSetupActivity>(R.id.cardModeChild).get()
        setup.type(R.id.etParentCode, "482915")
        setup.type(R.id.etParentCodeConfirm, "482915")
        setup.type(R.id.etChildAge, "9")
        setup.type(R.id.etFirstName, "Awa")
        setup.type(R.id.etLastName, "Traoré")
        // Spaces in the phone are accepted, and the number is stored as "+22670123456".
        setup.type(R.id.etPhone, "70 12 34 56")
        val recovery = setup.go<RecoveryCodeActivity>(R.id.btnContinue).get()
        assertTrue(setup.isFinishing)
        assertEquals("+22670123456", CompanionRepository.getPhone(app))
        // Child mode is not active until the recovery code is noted.
        assertFalse(ProtectionModeRepository.isChildMode(app))

        val code = recovery.findViewById<TextView>(R.id.tvRecoveryCode).text.toString()
        // The code shown on screen is the one the repository accepts.
        assertEquals(VerifyResult.Ok, ProtectionModeRepository.verifyRecoveryCode(app, code))
        recovery.stays(R.id.btnContinue)
        recovery.tap(R.id.cbNoted)
        val profile = recovery.go<ProfileSetupActivity>(R.id.btnContinue).get()
        assertTrue(ProtectionModeRepository.isChildMode(app))

        profile.tap(R.id.cardHomme)
        val categories = profile.go<CategorySelectionActivity>(R.id.btnContinue).get()
        // In child mode the adult content category cannot be changed.
        assertFalse(categories.findViewById<View>(R.id.cbAdultContent).isEnabled)
        val picker = categories.go<AppPickerActivity>(R.id.btnContinue).get()
        picker.loadedList()
        // Child mode skips the companion step, and because every grant was made up front, each
        // settings screen continues at once.
        val final = picker.go<OnboardingActivity>(R.id.btnContinue).get() // no companion step
            .go<NotificationOnboardingActivity>(R.id.btnContinue).get()
            .go<DeviceAdminOnboardingActivity>(R.id.btnContinue).get()
            .go<FinalConfirmationActivity>(R.id.btnContinue).get()
        final.tap(R.id.cbConfirm)
        // With consent already given, Activate opens the child screen and marks onboarding
        // complete.
        val child = final.go<ChildManagedActivity>(R.id.btnActivate).get()
        assertTrue(OnboardingStateRepository.isOnboardingComplete(app))
        assertFalse(child.isFinishing)
    }

    @Test
    fun pickerFromHomeOnlyAddsApps() {
        install(NOTES, "Carnet")
        install(CASINO, "Lucky Casino")
        // A package that is no longer installed stays in the blocked set.
        BlockedAppsRepository.setBlockedPackages(app, setOf(CASINO, "org.example.gone"))
        OnboardingStateRepository.markOnboardingComplete(app)
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        val picker = home.go<AppPickerActivity>(R.id.btnBlockApps).get()
        val list = picker.loadedList()
        assertTrue(list.isItemChecked(list.row("Lucky Casino")))
        list.performItemClick(null, list.row("Carnet"), 0L)
        // Opened from home, Continue finishes the picker instead of starting a new screen.
        picker.stays(R.id.btnContinue)
        assertTrue(picker.isFinishing)
        // The intersection ignores any other packages; the result shows the added app joined, the
        // missing package kept, and the system app absent.
        assertEquals(
            setOf(CASINO, "org.example.gone", NOTES),
            BlockedAppsRepository.getBlockedPackages(app).intersect(setOf(CASINO, "org.example.gone", NOTES, SYSTEM)),
        )
    }

    // --- click and follow ---------------------------------------------------------------------

    /** Taps like a user: a disabled view does nothing. */
    private fun Activity.tap(id: Int) {
        val view = findViewById<View>(id)
        if (view.isEnabled) view.performClick()
        // Idling the main looper runs whatever the click posted before the test looks again.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The tap starts no screen. */
    private fun Activity.stays(id: Int) {
        tap(id)
        // Reading nextStartedActivity also removes it, so a null here means the tap started
        // nothing.
        assertNull(shadowOf(this).nextStartedActivity)
    }

    private inline fun <reified T : Activity> Activity.next(): Intent {
        // Pops the next started intent and checks that it targets T; a missing intent fails the
        // assertion.
        val intent = shadowOf(this).nextStartedActivity
        assertEquals(T::class.java.name, intent?.component?.className)
        return intent
    }

    /** Taps [id] (if given) and opens the screen it started, which must be [T]. */
    private inline fun <reified T : Activity> Activity.go(id: Int = 0): ActivityController<T> {
        // An id of 0 skips the tap, for screens that were already started by an earlier callback.
        if (id != 0) tap(id)
        // Building from the started intent lets the new screen see the extras the caller put on
        // it.
        return Robolectric.buildActivity(T::class.java, next<T>()).setup()
    }

    /** A settings step: Continue does nothing until [grant] and the return to the screen. */
    private fun ActivityController<out Activity>.afterGrant(off: Int, on: Int, grant: () -> Unit): Activity {
        val screen = get()
        assertEquals(screen.getString(off), screen.findViewById<TextView>(R.id.tvStatus).text.toString())
        // Before the grant, the status shows the off text and Continue stays.
        screen.stays(R.id.btnContinue)
        grant()
        // The status is read again on resume, so the screen must go through a pause and resume to
        // notice the grant.
        pause().resume()
        assertEquals(screen.getString(on), screen.findViewById<TextView>(R.id.tvStatus).text.toString())
        return screen
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /** Waits for the background load of the installed apps. */
    private fun Activity.loadedList(): ListView {
        val list = findViewById<ListView>(R.id.listApps)
        // Polls up to 500 times at 10 ms, about five seconds, idling the looper so the background
        // result can be posted to the list.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (list.visibility == View.VISIBLE) return list
            Thread.sleep(10)
        }
        throw AssertionError("installed apps never listed")
    }

    private fun ListView.row(label: String) =
        (0 until adapter.count).firstOrNull { adapter.getItem(it).toString().startsWith("$label  (") } ?: -1

    private fun install(pkg: String, label: String, flags: Int = 0) =
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply {
                packageName = pkg
                nonLocalizedLabel = label
                this.flags = flags
            }
        })

    /**
     * Enables the accessibility service as a "package/class" entry in secure settings.
     */
    private fun enableAccessibility() = Settings.Secure.putString(
        app.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
        "${app.packageName}/${AppBlockAccessibilityService::class.java.name}",
    )

    /**
     * Turns on the notification listener by its flattened component name.
     */
    private fun enableListener() = Settings.Secure.putString(
        app.contentResolver, "enabled_notification_listeners",
        ComponentName(app, NotificationBlockerService::class.java).flattenToString(),
    )

    /**
     * Makes the device policy shadow report the app's admin receiver as active.
     */
    private fun enableAdmin() = shadowOf(app.getSystemService(DevicePolicyManager::class.java))
        .setActiveAdmin(ComponentName(app, NobetDeviceAdminReceiver::class.java))

    private companion object {
        const val NOTES = "org.example.notes"
        const val CASINO = "org.example.luckycasino"
        const val SYSTEM = "org.example.syspoker"
    }
}
