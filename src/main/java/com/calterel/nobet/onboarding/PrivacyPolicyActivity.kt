/*
 * Gates onboarding on privacy-policy acceptance by tying the continue button to a checkbox and
 * persisting acceptance through OnboardingStateRepository.
 */
package com.calterel.nobet.onboarding

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.calterel.nobet.data.OnboardingStateRepository
import com.calterel.nobet.databinding.ActivityPrivacyPolicyBinding

/**
 * Privacy-policy acceptance gate: continuing is enabled only once the
 * checkbox is ticked, and records the acceptance before moving on to
 * ModeChoiceActivity.
 */
class PrivacyPolicyActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPrivacyPolicyBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPrivacyPolicyBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Only this listener toggles the button in this code, and alpha 0.5 dims it while
        // unchecked so the disabled state is visible.
        binding.cbAcceptPrivacy.setOnCheckedChangeListener { _, isChecked ->
            binding.btnAcceptContinue.isEnabled = isChecked
            binding.btnAcceptContinue.alpha = if (isChecked) 1f else 0.5f
        }

        binding.btnAcceptContinue.setOnClickListener {
            // Acceptance is stored before the next screen starts, and this activity does not
            // finish, so pressing back returns here.
            OnboardingStateRepository.markPrivacyAccepted(applicationContext)
            startActivity(Intent(this, ModeChoiceActivity::class.java))
        }
    }
}
