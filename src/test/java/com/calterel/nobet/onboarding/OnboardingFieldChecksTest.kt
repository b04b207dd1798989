/*
 * Types values into ParentSetupActivity and CompanionRegistrationActivity and taps Continue. A
 * refused entry shows a message in tvError and starts no activity; an accepted one starts the next
 * screen and stores the phone number through CompanionRepository. SEND_SMS is granted before each
 * test, so Continue is not held up by a permission request.
 */
package com.calterel.nobet.onboarding

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.calterel.nobet.R
import com.calterel.nobet.companion.CompanionRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The field checks of the parent setup and companion screens, typed into their views. */
@RunWith(RobolectricTestRunner::class)
class OnboardingFieldChecksTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Without this grant, Continue could request the permission instead of moving on, and the
     * checks on the started activity would fail.
     */
    @Before
    fun smsGranted() = shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS)

    @Test
    fun parentSetupRefusesEachBadFieldAndTakesTheAgeBounds() {
        val screen = Robolectric.buildActivity(ParentSetupActivity::class.java).setup().get()
        // Each other field defaults to a valid value, so only the field under test can cause the
        // refusal; the same screen is reused for every attempt.
        fun refused(code: String, confirm: String = code, age: String = "9", phone: String = "70123456"): String {
            screen.fill(code, confirm, age, phone)
            screen.findViewById<View>(R.id.btnContinue).performClick()
            assertNull(shadowOf(screen).nextStartedActivity)
            return screen.findViewById<TextView>(R.id.tvError).text.toString()
        }
        // The expected messages are built from the string resources with the same arguments: 6
        // digits for the code format, and 5 and 17 for the age range.
        val format = app.getString(R.string.parent_setup_error_code_format, 6)
        val age = app.getString(R.string.parent_setup_error_age, 5, 17)
        val identity = app.getString(R.string.parent_setup_error_identity)
        assertEquals(format, refused("48291"))
        assertEquals(format, refused("48a915"))
        assertEquals(app.getString(R.string.parent_setup_error_code_weak), refused("555555"))
        assertEquals(app.getString(R.string.parent_setup_error_code_weak), refused("456789"))
        assertEquals(app.getString(R.string.parent_setup_error_code_mismatch), refused("482915", "482916"))
        assertEquals(age, refused("482915", age = "4"))
        assertEquals(age, refused("482915", age = "18"))
        // An empty age gives the same age message as one outside the range.
        assertEquals(age, refused("482915", age = ""))
        // The leading zero is dropped, which leaves 6 digits, and that is refused.
        assertEquals(identity, refused("482915", phone = "0612345")) // 6 digits once the zero is dropped
        // Dashes are refused, while spaces are accepted.
        assertEquals(identity, refused("482915", phone = "70-12-34-56"))

        // Both age bounds are accepted; a fresh screen is built for each so no earlier entry
        // carries over.
        for (okAge in listOf("5", "17")) {
            val fresh = Robolectric.buildActivity(ParentSetupActivity::class.java).setup().get()
            // Spaces and the leading zeros are removed from "00 70 12 34 56", which leaves
            // "70123456" as the stored local number.
            fresh.fill("482915", "482915", okAge, "00 70 12 34 56")
            fresh.findViewById<View>(R.id.btnContinue).performClick()
            assertEquals(RecoveryCodeActivity::class.java.name, shadowOf(fresh).nextStartedActivity?.component?.className)
            assertEquals("70123456", CompanionRepository.getLocalPhone(app))
        }
    }

    @Test
    fun companionNeedsBothNamesAndSevenDigitsAfterTheZeros() {
        val screen = Robolectric.buildActivity(CompanionRegistrationActivity::class.java).setup().get()
        // The same view is read after each attempt, because the screen is reused.
        val error = screen.findViewById<View>(R.id.tvError)
        fun attempt(first: String, phone: String) {
            screen.type(R.id.etFirstName, first)
            screen.type(R.id.etLastName, "Kaboré")
            screen.type(R.id.etPhone, phone)
            screen.findViewById<View>(R.id.btnContinue).performClick()
        }
        // A blank first name shows the error.
        attempt(" ", "70123456")
        assertEquals(View.VISIBLE, error.visibility)
        // "000123456" has only 6 digits once its zeros are dropped, so nothing starts and no
        // companion is saved.
        attempt("Issa", "000123456")
        assertNull(shadowOf(screen).nextStartedActivity)
        assertFalse(CompanionRepository.isRegistered(app))

        // After trimming and dropping zeros, 7 digits remain; it is stored with the default prefix
        // as "+2261234567" and moves on to OnboardingActivity.
        attempt("Issa", " 0001234567 ")
        assertEquals(OnboardingActivity::class.java.name, shadowOf(screen).nextStartedActivity?.component?.className)
        assertEquals("+2261234567", CompanionRepository.getPhone(app))
    }

    /**
     * Only the code, confirmation, age and phone change between calls; the name fields are always
     * filled with valid text.
     */
    private fun Activity.fill(code: String, confirm: String, age: String, phone: String) {
        type(R.id.etParentCode, code)
        type(R.id.etParentCodeConfirm, confirm)
        type(R.id.etChildAge, age)
        type(R.id.etFirstName, "Awa")
        type(R.id.etLastName, "Traoré")
        type(R.id.etPhone, phone)
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
}
