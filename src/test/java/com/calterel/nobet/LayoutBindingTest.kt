/*
 * Inflates each listed binding once from a single themed inflater and collects the roots. Any
 * inflate that cannot find a required view throws, failing the test before the count is reached.
 * The final assertion compares the number of roots built with the number of layout ids that
 * R.layout declares.
 */
package com.calterel.nobet

import androidx.appcompat.app.AppCompatActivity
import com.calterel.nobet.databinding.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Every layout in R.layout inflates through its binding class under the app theme: a view that is
 * missing or of another type than the binding's field makes inflate throw.
 */
@RunWith(RobolectricTestRunner::class)
class LayoutBindingTest {

    @Test
    fun everyLayoutBindsThroughItsBinding() {
        // A started AppCompatActivity provides an inflater carrying the app theme, which views
        // that resolve theme attributes during inflation need.
        val inflater = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().layoutInflater
        val roots = listOf(
            ActivitySplashBinding.inflate(inflater).root,
            ActivityOnboardingBinding.inflate(inflater).root,
            ActivityProfileSetupBinding.inflate(inflater).root,
            ActivityCategorySelectionBinding.inflate(inflater).root,
            ActivityModeChoiceBinding.inflate(inflater).root,
            ActivityParentCodeBinding.inflate(inflater).root,
            ActivityChildManagedBinding.inflate(inflater).root,
            ActivityRecoveryCodeBinding.inflate(inflater).root,
            ActivityMainBinding.inflate(inflater).root,
            ActivityDailyQuizBinding.inflate(inflater).root,
            ActivityTrainingQuizBinding.inflate(inflater).root,
            ActivityBlockOverlayBinding.inflate(inflater).root,
            ActivityMissionBinding.inflate(inflater).root,
            ActivityParentSetupBinding.inflate(inflater).root,
            ActivityPrivacyPolicyBinding.inflate(inflater).root,
            ActivityNotificationOnboardingBinding.inflate(inflater).root,
            ActivityDeviceAdminOnboardingBinding.inflate(inflater).root,
            ActivityAppPickerBinding.inflate(inflater).root,
            ActivityParentSpaceBinding.inflate(inflater).root,
            ActivitySelfDiagnosisBinding.inflate(inflater).root,
            ActivityFinalConfirmationBinding.inflate(inflater).root,
            ActivityCompanionRegistrationBinding.inflate(inflater).root,
        )
        // Each layout resource is one public static field of R.layout, so only the counts are
        // compared: adding a layout without adding its binding here gives, for example, 23 fields
        // against 22 roots.
        assertEquals(R.layout::class.java.fields.size, roots.size)
    }
}
