/*
 * Shows whether the accessibility service is on, sends the user to the system settings to turn it
 * on, and unlocks the step to NotificationOnboardingActivity only once it is. The status is read
 * again on every resume, so the buttons update when the user comes back from settings.
 */
package com.calterel.nobet.onboarding

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.calterel.nobet.R
import com.calterel.nobet.block.AccessibilityPermissionHelper
import com.calterel.nobet.databinding.ActivityOnboardingBinding

class OnboardingActivity : AppCompatActivity() {

    private lateinit var binding: ActivityOnboardingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOnboardingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnOpenSettings.setOnClickListener {
            startActivity(AccessibilityPermissionHelper.buildOpenSettingsIntent())
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume also runs on return from the settings screen, so the refresh belongs here
        // rather than only in onCreate.
        refreshStatus()
    }

    private fun refreshStatus() {
        val enabled = AccessibilityPermissionHelper.isServiceReallyEnabled(this)
        binding.tvStatus.text = getString(
            if (enabled) R.string.onboarding_accessibility_status_active
            else R.string.onboarding_accessibility_status_inactive
        )
        // The two buttons are exclusive: settings stays usable only while the service is off, and
        // continue only while it is on.
        binding.btnOpenSettings.isEnabled = !enabled
        binding.btnContinue.isEnabled = enabled
        binding.btnContinue.setOnClickListener {
            startActivity(Intent(this, NotificationOnboardingActivity::class.java))
        }
    }

}
