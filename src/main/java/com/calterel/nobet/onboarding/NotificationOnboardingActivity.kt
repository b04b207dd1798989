/*
 * Gates onboarding on the notification listener service. The settings button opens the system
 * settings screen, and each resume re-checks whether the service is really running, updating the
 * status text and buttons. Continue leads to DeviceAdminOnboardingActivity and is enabled only
 * while the service is active.
 */
package com.calterel.nobet.onboarding

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.calterel.nobet.R
import com.calterel.nobet.block.NotificationPermissionHelper
import com.calterel.nobet.databinding.ActivityNotificationOnboardingBinding

/**
 * Étape de l'onboarding — accès aux notifications. « Continuer » n'est actif que si le service
 * d'écoute des notifications est réellement actif.
 */
class NotificationOnboardingActivity : AppCompatActivity() {

    private lateinit var binding: ActivityNotificationOnboardingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNotificationOnboardingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnOpenSettings.setOnClickListener {
            startActivity(NotificationPermissionHelper.buildOpenSettingsIntent())
        }
    }

    /**
     * The user returns here from system settings, so the status is refreshed on every resume
     * rather than only once.
     */
    override fun onResume() {
        super.onResume()
        refreshStatus()
    }

    private fun refreshStatus() {
        // On exige un service réellement actif, pas seulement l'accès accordé.
        val active = NotificationPermissionHelper.isServiceReallyEnabled(this)
        binding.tvStatus.text = getString(
            if (active) R.string.onboarding_notif_status_active else R.string.onboarding_notif_status_inactive,
        )
        // The two buttons are mutually exclusive: settings while inactive, Continue once active.
        binding.btnOpenSettings.isEnabled = !active
        binding.btnContinue.isEnabled = active

        // Reassigned on every refresh; the enabled flag above is what blocks it while the service
        // is inactive.
        binding.btnContinue.setOnClickListener {
            startActivity(Intent(this, DeviceAdminOnboardingActivity::class.java))
        }
    }
}
