package com.calterel.nobet.onboarding

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.calterel.nobet.data.ProtectionModeRepository
import com.calterel.nobet.databinding.ActivityModeChoiceBinding
import com.calterel.nobet.parent.ParentCodeActivity

/**
 * Choix du mode de protection de cet appareil : « Je protège un enfant » ou « Je me protège moi-même ».
 *
 * Quitter le mode enfant exige une validation via [ParentCodeActivity] ; passer en mode enfant commence par
 * [ParentSetupActivity].
 */
class ModeChoiceActivity : AppCompatActivity() {

    private lateinit var binding: ActivityModeChoiceBinding

    /**
     * The mode changes only on RESULT_OK. A cancel or failed check leaves the device in child mode
     * on this screen.
     */
    private val parentCodeLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            // Validation réussie : on bascule alors vraiment le mode, sinon l'utilisateur reste en mode enfant.
            if (result.resultCode == Activity.RESULT_OK) {
                ProtectionModeRepository.switchToSelf(applicationContext)
                goToProfileSetup()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityModeChoiceBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.cardModeSelf.setOnClickListener { chooseSelf() }
        binding.cardModeChild.setOnClickListener { chooseChild() }
    }

    private fun chooseSelf() {
        // Leaving child mode always goes through the parent code. Self mode, or no mode yet,
        // switches directly.
        if (ProtectionModeRepository.isChildMode(this)) {
            // Quitter le mode enfant : validation parentale requise.
            parentCodeLauncher.launch(ParentCodeActivity.intent(this, "generic"))
        } else {
            // Déjà en mode auto (ou premier lancement) : rien à « quitter », on va directement à l'onboarding.
            ProtectionModeRepository.switchToSelf(applicationContext)
            goToProfileSetup()
        }
    }

    private fun chooseChild() {
        // The stored mode is not changed on this path. Child mode is only entered through
        // ParentSetupActivity.
        if (ProtectionModeRepository.isChildMode(this)) {
            // Déjà en mode enfant : on reprend (ou on continue) l'onboarding, sans toucher au Compagnon.
            goToProfileSetup()
        } else {
            // Bascule vers le mode enfant : configuration parentale d'abord.
            startActivity(Intent(this, ParentSetupActivity::class.java))
        }
    }

    private fun goToProfileSetup() {
        startActivity(Intent(this, ProfileSetupActivity::class.java))
    }
}
