/*
 * Gates onboarding on device-administrator activation. The activate button opens the system
 * activation screen, and each return to the foreground re-reads the admin state to update the
 * status text and both buttons. Continue leads to FinalConfirmationActivity and is enabled only
 * once the admin is active.
 */
package com.calterel.nobet.onboarding

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.calterel.nobet.R
import com.calterel.nobet.admin.NobetDeviceAdminReceiver
import com.calterel.nobet.databinding.ActivityDeviceAdminOnboardingBinding

/**
 * Étape de l'onboarding — activation de l'administrateur de l'appareil (anti-désinstallation).
 * « Continuer » n'est actif qu'une fois l'administrateur activé.
 */
class DeviceAdminOnboardingActivity : AppCompatActivity() {

    private lateinit var binding: ActivityDeviceAdminOnboardingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDeviceAdminOnboardingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnActivate.setOnClickListener {
            startActivity(NobetDeviceAdminReceiver.buildActivationIntent(this))
        }
    }

    /**
     * The state is read in onResume rather than onCreate because the user comes back here from the
     * system activation screen, so the result must be re-read on every return.
     */
    override fun onResume() {
        super.onResume()
        val active = NobetDeviceAdminReceiver.isActive(this)
        binding.tvStatus.text = getString(
            if (active) R.string.device_admin_status_active else R.string.device_admin_status_inactive,
        )
        binding.btnActivate.isEnabled = !active
        binding.btnContinue.isEnabled = active

        // The listener is reassigned on every resume; only the enabled flag above keeps it from
        // acting while the admin is inactive.
        binding.btnContinue.setOnClickListener {
            startActivity(Intent(this, FinalConfirmationActivity::class.java))
        }
    }
}
