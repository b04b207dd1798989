/*
 * Checks ParentCodeActivity, the gate that stands in front of parent-only actions in child mode.
 * The gate is reached from home's parent card or from choosing self mode on the mode choice
 * screen, and it is started for a result. RESULT_OK, fed back to the caller through receiveResult,
 * makes the caller open the parent space or leave child mode. Wrong codes count down the same
 * attempts and lockouts as the repository, and the forgot button switches the field to take the
 * recovery code.
 */
package com.calterel.nobet.parent

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.calterel.nobet.MainActivity
import com.calterel.nobet.R
import com.calterel.nobet.companion.CompanionRepository
import com.calterel.nobet.data.OnboardingStateRepository
import com.calterel.nobet.data.ProtectionModeRepository
import com.calterel.nobet.onboarding.ModeChoiceActivity
import com.calterel.nobet.onboarding.ProfileSetupActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ParentCodeActivityTest {

    private val ctx: Context = RuntimeEnvironment.getApplication()
    /**
     * Set in childMode before each test from what saveChildSetup returns.
     */
    private lateinit var recovery: String

    @Before
    fun childMode() {
        // As ParentSetupActivity and RecoveryCodeActivity store them.
        OnboardingStateRepository.markOnboardingComplete(ctx)
        CompanionRepository.save(ctx, "Awa", "Diallo", "+221", "771234567")
        // The age of 14 does not matter to these tests; the returned recovery code is kept for the
        // recovery test.
        recovery = ProtectionModeRepository.saveChildSetup(ctx, CODE, 14)
        ProtectionModeRepository.confirmRecoveryNoted(ctx)
    }

    /** Main's parent card → gate; the right code alone opens the parent space. */
    @Test
    fun parentCardOpensParentSpaceOnlyAfterRightCode() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Cancelling returns RESULT_CANCELED, and passing that back to home starts nothing.
        val cancelled = gateFrom(main)
        cancelled.findViewById<Button>(R.id.btnCancel).performClick()
        assertTrue(cancelled.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).resultCode)
        // receiveResult delivers the result to home as if the gate had returned it.
        shadowOf(main).receiveResult(cancelled.intent, Activity.RESULT_CANCELED, null)
        assertNull(shadowOf(main).nextStartedActivity)

        val gate = gateFrom(main)
        enter(gate, "111111")
        // One wrong code leaves four attempts, and the gate stays open.
        assertEquals(ctx.getString(R.string.parent_code_wrong, 4), error(gate))
        assertFalse(gate.isFinishing)
        enter(gate, CODE)
        assertTrue(gate.isFinishing)
        // The right code finishes the gate with RESULT_OK and starts a parent session.
        assertEquals(Activity.RESULT_OK, shadowOf(gate).resultCode)
        assertTrue(ProtectionModeRepository.isParentSessionActive(ctx))

        // Only once the OK result reaches home does home open the parent space.
        shadowOf(main).receiveResult(gate.intent, Activity.RESULT_OK, null)
        assertEquals(
            ParentSpaceActivity::class.java.name,
            shadowOf(main).nextStartedActivity.component?.className
        )
    }

    /** Clicks the parent card and builds the gate from the started intent. */
    private fun gateFrom(main: MainActivity): ParentCodeActivity {
        main.findViewById<View>(R.id.btnParentSpace).performClick()
        // The parent card uses startActivityForResult, so the request is read from the for-result
        // queue.
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(ParentCodeActivity::class.java.name, request.intent.component?.className)
        // Clearing the started activities stops this request from being mistaken for a later
        // start.
        shadowOf(main).clearNextStartedActivities()
        return gate(request.intent)
    }

    @Test
    fun fiveWrongCodesLockWithTheTimeLeft() {
        // The gate is opened directly here, with a string reason in its intent.
        val gate = gate(ParentCodeActivity.intent(ctx, "generic"))
        // An empty entry shows five attempts left without spending one.
        enter(gate, "")
        assertEquals(ctx.getString(R.string.parent_code_wrong, 5), error(gate))
        repeat(4) { enter(gate, "111111") }
        assertEquals(ctx.getString(R.string.parent_code_wrong, 1), error(gate))
        enter(gate, "111111")
        // The fifth wrong code shows the lock message with 15 minutes, the first lockout step.
        assertEquals(ctx.getString(R.string.parent_code_locked, 15), error(gate))
        enter(gate, CODE)
        // During the lock even the right code keeps the gate open and starts no session.
        assertFalse(gate.isFinishing)
        assertFalse(ProtectionModeRepository.isParentSessionActive(ctx))

        // switchToSelf clears the parent code, so the gate reports that no code exists instead of
        // checking the entry.
        ProtectionModeRepository.switchToSelf(ctx)
        enter(gate, CODE)
        assertEquals(ctx.getString(R.string.parent_code_no_code), error(gate))
    }

    /** ModeChoice "self" in child mode: forgot → recovery code → child mode left. */
    @Test
    fun recoveryCodeCountsAsParentCode() {
        val choice = Robolectric.buildActivity(ModeChoiceActivity::class.java).setup().get()
        choice.findViewById<View>(R.id.cardModeSelf).performClick()
        val request = shadowOf(choice).nextStartedActivityForResult
        // Choosing self in child mode opens the gate first, and child mode stays on until it
        // returns OK.
        assertTrue(ProtectionModeRepository.isChildMode(ctx))

        val gate = gate(request.intent)
        val forgot = gate.findViewById<Button>(R.id.btnForgot)
        // Forgot switches the subtitle, the hint and its own label to recovery mode.
        forgot.performClick()
        assertEquals(ctx.getString(R.string.parent_code_subtitle_recovery), text(gate, R.id.tvSubtitle))
        assertEquals(ctx.getString(R.string.parent_code_hint_recovery), gate.findViewById<EditText>(R.id.etCode).hint)
        assertEquals(ctx.getString(R.string.parent_code_btn_back_to_code), forgot.text)
        enter(gate, CODE)
        // In recovery mode the parent code counts as a wrong entry and spends an attempt.
        assertEquals(ctx.getString(R.string.parent_code_wrong, 4), error(gate))
        enter(gate, recovery)
        assertEquals(Activity.RESULT_OK, shadowOf(gate).resultCode)
        assertTrue(ProtectionModeRepository.isParentSessionActive(ctx))

        // OK from the gate makes the mode choice leave child mode and continue to profile setup.
        shadowOf(choice).receiveResult(request.intent, Activity.RESULT_OK, null)
        assertFalse(ProtectionModeRepository.isChildMode(ctx))
        assertEquals(
            ProfileSetupActivity::class.java.name,
            shadowOf(choice).nextStartedActivity.component?.className
        )
    }

    private fun gate(intent: Intent): ParentCodeActivity =
        Robolectric.buildActivity(ParentCodeActivity::class.java, intent).setup().get()

    private fun enter(gate: Activity, code: String) {
        // Sets the text and taps validate; the result shows in the gate's views or its finishing
        // state.
        gate.findViewById<EditText>(R.id.etCode).setText(code)
        gate.findViewById<Button>(R.id.btnValidate).performClick()
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun error(gate: Activity): String {
        // Asserts the error is visible before its text is read, so an old hidden message cannot
        // pass.
        assertEquals(View.VISIBLE, gate.findViewById<View>(R.id.tvError).visibility)
        return text(gate, R.id.tvError)
    }

    private companion object {
        const val CODE = "482915"
    }
}
