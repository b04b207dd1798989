/*
 * Ends onboarding by starting protection once the user ticks a confirmation box. Activation first
 * asks the system for VPN consent if it is needed, then starts the blocking VPN, schedules the
 * watchdog, records onboarding as complete and opens either the parent-managed child screen or the
 * main screen in a fresh task. finalizeActivation is reached either directly or from
 * onActivityResult after consent.
 */
package com.calterel.nobet.onboarding

import android.app.Activity
import android.content.Intent
import android.net.VpnService
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.calterel.nobet.MainActivity
import com.calterel.nobet.block.BlockVpnService
import com.calterel.nobet.block.BlockWatchdog
import com.calterel.nobet.data.OnboardingStateRepository
import com.calterel.nobet.data.ProtectionModeRepository
import com.calterel.nobet.databinding.ActivityFinalConfirmationBinding
import com.calterel.nobet.parent.ChildManagedActivity

/**
 * Confirmation finale de l'onboarding — activation de la protection. Le bouton d'activation suit l'état
 * de la case de confirmation.
 */
class FinalConfirmationActivity : AppCompatActivity() {

    private lateinit var binding: ActivityFinalConfirmationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFinalConfirmationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.cbConfirm.setOnCheckedChangeListener { _, checked ->
            binding.btnActivate.isEnabled = checked
        }

        binding.btnActivate.setOnClickListener {
            activateProtection()
        }
    }

    /**
     * Prépare le VPN local (demande d'autorisation système si nécessaire), puis finalise l'activation.
     */
    private fun activateProtection() {
        // VpnService.prepare returns null when this app already holds VPN consent, so activation
        // goes on at once; otherwise it returns the system consent dialog intent.
        val vpnIntent = VpnService.prepare(this)
        if (vpnIntent != null) {
            @Suppress("DEPRECATION")
            startActivityForResult(vpnIntent, REQUEST_VPN_PREPARE)
        } else {
            finalizeActivation()
        }
    }

    @Deprecated("Suffisant pour ce flux ponctuel.")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // If the user cancels the consent dialog, nothing happens and this screen stays open, so
        // the activate button can be pressed again.
        if (requestCode == REQUEST_VPN_PREPARE && resultCode == Activity.RESULT_OK) {
            finalizeActivation()
        }
    }

    private fun finalizeActivation() {
        BlockVpnService.start(this)
        BlockWatchdog.schedule(this)
        // Once this is recorded, MissionActivity sends later launches straight to MainActivity.
        OnboardingStateRepository.markOnboardingComplete(this)
        // Mode enfant : écran géré par le parent (premier lancement) ; sinon l'accueil.
        val next = if (ProtectionModeRepository.isChildMode(this)) {
            ChildManagedActivity.intent(this, true)
        } else {
            Intent(this, MainActivity::class.java)
        }
        // NEW_TASK with CLEAR_TASK drops the whole onboarding back stack, so Back from the next
        // screen cannot return to these steps.
        next.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(next)
        finish()
    }

    companion object {
        /**
         * Used only to recognise the VPN consent result in onActivityResult.
         */
        private const val REQUEST_VPN_PREPARE = 1001
    }
}
