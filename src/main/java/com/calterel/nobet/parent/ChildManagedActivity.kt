package com.calterel.nobet.parent

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.calterel.nobet.MainActivity
import com.calterel.nobet.R
import com.calterel.nobet.companion.CompanionRepository
import com.calterel.nobet.data.AgeBand
import com.calterel.nobet.data.ProtectionModeRepository
import com.calterel.nobet.databinding.ActivityChildManagedBinding
import com.calterel.nobet.ui.YaamAnimator

/**
 * Écran d'information de l'enfant : qui gère l'appareil, les règles, et une note pour les
 * adolescents. Shown once after child-mode activation (first launch, then home) and from the
 * child card of the home screen (then it just closes).
 */
class ChildManagedActivity : AppCompatActivity() {

    private lateinit var binding: ActivityChildManagedBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChildManagedBinding.inflate(layoutInflater)
        setContentView(binding.root)

        YaamAnimator.startBreathing(binding.ivYaam)
        YaamAnimator.startBlinking(binding.ivYaam)

        val firstLaunch = intent.getBooleanExtra(EXTRA_FIRST_LAUNCH, false)

        // Le parent enregistré par ParentSetupActivity ; un tiret s'il manque.
        binding.tvParent.text =
            getString(R.string.child_managed_parent, CompanionRepository.getFullName(this) ?: "—")
        binding.tvRules.setText(R.string.child_managed_rules)
        // No band (no age stored) hides the note like UNDER_12.
        val band = ProtectionModeRepository.getAgeBand(this)
        binding.tvTeenNote.visibility =
            if (band == AgeBand.TEEN_12_15 || band == AgeBand.TEEN_16_17) View.VISIBLE else View.GONE

        binding.btnUnderstood.setText(
            if (firstLaunch) R.string.child_managed_btn_first else R.string.child_managed_btn_close
        )
        binding.btnUnderstood.setOnClickListener {
            if (firstLaunch) {
                // Premier lancement : l'accueil devient le seul écran de la pile.
                startActivity(
                    Intent(this, MainActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                )
            }
            finish()
        }
    }

    companion object {
        private const val EXTRA_FIRST_LAUNCH = "first_launch"

        fun intent(context: Context, firstLaunch: Boolean): Intent =
            Intent(context, ChildManagedActivity::class.java)
                .putExtra(EXTRA_FIRST_LAUNCH, firstLaunch)
    }
}
