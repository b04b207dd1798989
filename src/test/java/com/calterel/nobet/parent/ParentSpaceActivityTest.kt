/*
 * Runs the parent space screen under Robolectric against a companion and a child-mode setup that
 * every test saves first. The first test opens a parent session and checks the summary line. It
 * then follows the change-code button through ParentSetupActivity to RecoveryCodeActivity and
 * confirms the switch to self mode in a dialog. The second test shows the screen finishing by
 * itself when no session is marked or child mode is off, and on its close button.
 * markParentAuthenticated has to run before the activity is built, or the screen closes at once.
 */
package com.calterel.nobet.parent

import android.app.AlertDialog
import android.content.Context
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.calterel.nobet.R
import com.calterel.nobet.companion.CompanionRepository
import com.calterel.nobet.data.ProtectionModeRepository
import com.calterel.nobet.data.VerifyResult
import com.calterel.nobet.onboarding.ParentSetupActivity
import com.calterel.nobet.onboarding.RecoveryCodeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ParentSpaceActivityTest {

    private val ctx: Context = RuntimeEnvironment.getApplication()

    @Before
    fun childMode() {
        // The summary below joins first and last name and runs prefix and number together: "Awa
        // Diallo (+221771234567)".
        CompanionRepository.save(ctx, "Awa", "Diallo", "+221", "771234567")
        // The 14 saved here comes back as the first argument of the expected summary string.
        ProtectionModeRepository.saveChildSetup(ctx, "482915", 14)
        ProtectionModeRepository.confirmRecoveryNoted(ctx)
    }

    /** Session open: change the code (new recovery code), switch back to self mode. */
    @Test
    fun changeCodeThenSwitchToSelf() {
        ProtectionModeRepository.markParentAuthenticated(ctx)
        // setup() runs create, start and resume, so any session check in those steps has already
        // run when get() returns.
        val space = Robolectric.buildActivity(ParentSpaceActivity::class.java).setup().get()
        assertEquals(
            ctx.getString(R.string.parent_space_summary, 14, "Awa Diallo (+221771234567)"),
            space.findViewById<TextView>(R.id.tvSummary).text.toString()
        )

        space.findViewById<Button>(R.id.btnChangeCode).performClick()
        // The click only records the intent; the next activity is built from it by hand because
        // Robolectric does not launch it.
        val setup = Robolectric.buildActivity(
            ParentSetupActivity::class.java, shadowOf(space).nextStartedActivity
        ).setup().get()
        setup.findViewById<EditText>(R.id.etParentCode).setText("739146")
        setup.findViewById<EditText>(R.id.etParentCodeConfirm).setText("739146")
        setup.findViewById<Button>(R.id.btnContinue).performClick()
        // A matching pair of codes moves the setup screen on to the recovery code screen.
        val recovery = shadowOf(setup).nextStartedActivity
        assertEquals(RecoveryCodeActivity::class.java.name, recovery.component?.className)
        // The new code already verifies here, and child mode is still on after the change.
        assertEquals(VerifyResult.Ok, ProtectionModeRepository.verifyParentCode(ctx, "739146"))
        assertTrue(ProtectionModeRepository.isChildMode(ctx))

        space.findViewById<Button>(R.id.btnSwitchSelf).performClick()
        val dialog = ShadowAlertDialog.getLatestDialog() as AlertDialog
        // Only the positive button performs the switch.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Runs the tasks the click posted to the main looper before the checks.
        ShadowLooper.idleMainLooper()
        assertFalse(ProtectionModeRepository.isChildMode(ctx))
        assertTrue(space.isFinishing)
    }

    @Test
    fun closesWithoutSessionOrChildModeAndOnClose() {
        // No session is marked here, so the screen finishes at once and shows the expired-session
        // toast.
        val expired = Robolectric.buildActivity(ParentSpaceActivity::class.java).setup().get()
        assertTrue(expired.isFinishing)
        assertEquals(ctx.getString(R.string.parent_space_session_expired), ShadowToast.getTextOfLatestToast())

        ProtectionModeRepository.markParentAuthenticated(ctx)
        val open = Robolectric.buildActivity(ParentSpaceActivity::class.java).setup().get()
        assertFalse(open.isFinishing)
        open.findViewById<Button>(R.id.btnClose).performClick()
        assertTrue(open.isFinishing)

        // With self mode on, a fresh session does not keep the screen open.
        ProtectionModeRepository.switchToSelf(ctx)
        ProtectionModeRepository.markParentAuthenticated(ctx)
        assertTrue(Robolectric.buildActivity(ParentSpaceActivity::class.java).setup().get().isFinishing)
    }
}
