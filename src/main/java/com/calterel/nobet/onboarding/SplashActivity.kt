/*
 * Acts as the launch screen. It fades and scales in the mascot image, then after a fixed delay
 * sends the user either to MainActivity or to MissionActivity, depending on whether
 * OnboardingStateRepository reports onboarding as complete.
 */
package com.calterel.nobet.onboarding

import android.content.Intent
import android.os.Bundle
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.app.AppCompatActivity
import com.calterel.nobet.MainActivity
import com.calterel.nobet.R
import com.calterel.nobet.data.OnboardingStateRepository
import com.calterel.nobet.databinding.ActivitySplashBinding

class SplashActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySplashBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.ivSplashLogo.setImageResource(R.drawable.yaam_happy)
        // Starts the logo hidden at 85% size so the animation below can fade and grow it to full
        // size.
        binding.ivSplashLogo.alpha = 0f
        binding.ivSplashLogo.scaleX = 0.85f
        binding.ivSplashLogo.scaleY = 0.85f
        binding.ivSplashLogo.animate()
            .alpha(1f).scaleX(1f).scaleY(1f)
            .setDuration(420)
            .setInterpolator(DecelerateInterpolator())
            .start()

        // The 1100 ms delay leaves about 680 ms after the 420 ms logo animation ends before
        // navigation.
        binding.root.postDelayed({ goNext() }, 1100L)
    }

    private fun goNext() {
        val target = if (OnboardingStateRepository.isOnboardingComplete(this)) {
            Intent(this, MainActivity::class.java)
        } else {
            Intent(this, MissionActivity::class.java)
        }
        // Clearing the task removes this splash from the back stack, so Back from the target
        // screen does not return here.
        target.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(target)
        finish()
    }
}
