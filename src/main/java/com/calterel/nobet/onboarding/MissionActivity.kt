/*
 * Entry screen of onboarding, showing the mission with an animated avatar; Continue leads to
 * PrivacyPolicyActivity. If onboarding was already completed, it starts MainActivity in a cleared
 * task and finishes before any layout is inflated.
 */
package com.calterel.nobet.onboarding

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.calterel.nobet.MainActivity
import com.calterel.nobet.data.OnboardingStateRepository
import com.calterel.nobet.databinding.ActivityMissionBinding
import com.calterel.nobet.ui.YaamAnimator

/**
 * Écran de présentation de la mission, avec l'avatar animé. Si l'onboarding est déjà terminé, on va
 * directement à l'accueil.
 */
class MissionActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMissionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (OnboardingStateRepository.isOnboardingComplete(this)) {
            val intent = Intent(this, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            startActivity(intent)
            finish()
            // Returning here leaves the binding uninitialised, which is fine because nothing else
            // on this path reads it.
            return
        }
        binding = ActivityMissionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Breathing and blinking are both applied to the same avatar view.
        YaamAnimator.startBreathing(binding.ivMissionAvatar)
        YaamAnimator.startBlinking(binding.ivMissionAvatar)

        binding.btnContinue.setOnClickListener {
            startActivity(Intent(this, PrivacyPolicyActivity::class.java))
        }
    }
}
