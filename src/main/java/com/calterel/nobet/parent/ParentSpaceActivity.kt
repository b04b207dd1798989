package com.calterel.nobet.parent

import android.app.AlertDialog
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.calterel.nobet.R
import com.calterel.nobet.companion.CompanionRepository
import com.calterel.nobet.data.ProtectionModeRepository
import com.calterel.nobet.databinding.ActivityParentSpaceBinding
import com.calterel.nobet.onboarding.ParentSetupActivity

/**
 * Espace Parent : accessible UNIQUEMENT en mode enfant et tant que
 * [ProtectionModeRepository] signale une session parent active. Permet de :
 *
 * - modifier le code PIN (réutilise [ParentSetupActivity] en mode changement) ;
 * - arrêter le mode contrôle parental sur cet appareil et ramener l'app en
 *   mode "se protéger soi-même" ;
 * - fermer l'écran.
 */
class ParentSpaceActivity : AppCompatActivity() {

    private lateinit var binding: ActivityParentSpaceBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityParentSpaceBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnChangeCode.setOnClickListener {
            startActivity(ParentSetupActivity.changeCodeIntent(this))
        }
        binding.btnSwitchSelf.setOnClickListener { confirmSwitchToSelf() }
        binding.btnClose.setOnClickListener { finish() }
    }

    /**
     * The mode and session checks run here rather than in onCreate so they are repeated every time
     * the screen returns to the front, for instance after the PIN change screen closes or after
     * the app comes back from the background.
     */
    override fun onResume() {
        super.onResume()

        // Garde-fou : cet écran n'a de sens qu'en mode enfant.
        if (!ProtectionModeRepository.isChildMode(this)) {
            finish()
            return
        }
        // Si la session parent a expiré, on prévient et on ferme l'écran.
        if (!ProtectionModeRepository.isParentSessionActive(this)) {
            Toast.makeText(this, R.string.parent_space_session_expired, Toast.LENGTH_LONG).show()
            finish()
            return
        }
        refreshSummary()
    }

    private fun refreshSummary() {
        val fullName = CompanionRepository.getFullName(this)
        val phone = CompanionRepository.getPhone(this)
        // Name and phone are shown only when both are non-blank. If either one is missing, the
        // summary shows a dash instead of a half-filled entry.
        val companionText = if (!fullName.isNullOrBlank() && !phone.isNullOrBlank()) {
            "$fullName ($phone)"
        } else {
            "—"
        }
        binding.tvSummary.text =
            getString(R.string.parent_space_summary, ProtectionModeRepository.getChildAge(this), companionText)
    }

    private fun confirmSwitchToSelf() {
        AlertDialog.Builder(this)
            .setTitle(R.string.parent_space_switch_title)
            .setMessage(R.string.parent_space_switch_message)
            .setPositiveButton(R.string.parent_space_switch_confirm) { _, _ ->
                ProtectionModeRepository.switchToSelf(applicationContext)
                // The mode switch has already been applied at this point. Finishing is required
                // because this screen only makes sense in child mode.
                Toast.makeText(this, R.string.parent_space_switched, Toast.LENGTH_LONG).show()
                finish()
            }
            .setNegativeButton(R.string.parent_space_switch_cancel, null)
            .show()
    }
}
