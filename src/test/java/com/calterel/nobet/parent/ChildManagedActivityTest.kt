/*
 * Checks the child information screen in child mode. childMode stores the state that setup leaves
 * behind: onboarding complete, a companion, a parent code with the child's age, and the recovery
 * code confirmed. From home, the screen shows the parent's name, the rules and, for a 14-year-old,
 * a teen note, and its button just closes it. Opened after activation with the first-launch flag,
 * it hides the note for a 9-year-old and its button replaces the task with home.
 */
package com.calterel.nobet.parent

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.calterel.nobet.MainActivity
import com.calterel.nobet.R
import com.calterel.nobet.companion.CompanionRepository
import com.calterel.nobet.data.OnboardingStateRepository
import com.calterel.nobet.data.ProtectionModeRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChildManagedActivityTest {

    /**
     * The context is captured once per test instance; Robolectric gives each test a fresh
     * application.
     */
    private val ctx: Context = RuntimeEnvironment.getApplication()

    /**
     * The recovery code must be confirmed after saveChildSetup, since child mode only counts once
     * that is done.
     */
    private fun childMode(age: Int) {
        OnboardingStateRepository.markOnboardingComplete(ctx)
        CompanionRepository.save(ctx, "Awa", "Diallo", "+221", "771234567")
        ProtectionModeRepository.saveChildSetup(ctx, "482915", age)
        ProtectionModeRepository.confirmRecoveryNoted(ctx)
    }

    /** Main's child card: parent's name, rules, teen note at 14; the button just closes. */
    @Test
    fun childCardShowsParentRulesAndTeenNote() {
        childMode(14)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.btnChildInfo).performClick()
        val child = Robolectric.buildActivity(
            ChildManagedActivity::class.java, shadowOf(main).nextStartedActivity
        ).setup().get()

        // The parent's first and last names are joined by a space in the parent line.
        assertEquals(ctx.getString(R.string.child_managed_parent, "Awa Diallo"), text(child, R.id.tvParent))
        assertEquals(ctx.getString(R.string.child_managed_rules), text(child, R.id.tvRules))
        assertEquals(View.VISIBLE, child.findViewById<View>(R.id.tvTeenNote).visibility)
        val button = child.findViewById<Button>(R.id.btnUnderstood)
        // When not opened as a first launch, the button reads as close.
        assertEquals(ctx.getString(R.string.child_managed_btn_close), button.text.toString())
        button.performClick()
        assertTrue(child.isFinishing)
        // Closing starts nothing, so the user goes back to home.
        assertNull(shadowOf(child).nextStartedActivity)
    }

    /** After activation (first launch), under 12: no teen note; the button opens home alone. */
    @Test
    fun firstLaunchOpensHomeAsOnlyScreen() {
        childMode(9)
        // The true argument marks this as the launch right after activation.
        val child = Robolectric.buildActivity(
            ChildManagedActivity::class.java, ChildManagedActivity.intent(ctx, true)
        ).setup().get()
        assertEquals(View.GONE, child.findViewById<View>(R.id.tvTeenNote).visibility)
        val button = child.findViewById<Button>(R.id.btnUnderstood)
        // On a first launch the button has its own first-launch text.
        assertEquals(ctx.getString(R.string.child_managed_btn_first), button.text.toString())
        button.performClick()
        val home = shadowOf(child).nextStartedActivity
        assertEquals(MainActivity::class.java.name, home.component?.className)
        // NEW_TASK with CLEAR_TASK leaves home as the only screen in the task, so back cannot
        // return to setup.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, home.flags)
        assertTrue(child.isFinishing)
    }

    private fun text(activity: ChildManagedActivity, id: Int) =
        activity.findViewById<TextView>(id).text.toString()
}
