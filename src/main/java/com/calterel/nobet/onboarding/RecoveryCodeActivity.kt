/*
 * Shows a recovery code once and blocks leaving until the user confirms they have noted it.
 * Callers build the launch intent with intent(), which carries the code and a flag saying whether
 * onboarding continues to ProfileSetupActivity afterwards. Checking the box enables Continue, and
 * Continue records the confirmation in ProtectionModeRepository before leaving.
 */
package com.calterel.nobet.onboarding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.calterel.nobet.R
import com.calterel.nobet.data.ProtectionModeRepository
import com.calterel.nobet.databinding.ActivityRecoveryCodeBinding

class RecoveryCodeActivity : AppCompatActivity() {

    private lateinit var binding: ActivityRecoveryCodeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE keeps the code out of screenshots and the recent-apps preview.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        binding = ActivityRecoveryCodeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val recoveryCode = intent.getStringExtra(EXTRA_CODE).orEmpty()
        // Defaults to true, so an intent without this extra continues into profile setup.
        val continueOnboarding = intent.getBooleanExtra(EXTRA_CONTINUE_ONBOARDING, true)
        // With no code to show, the screen closes at once and no confirmation is recorded.
        if (recoveryCode.isBlank()) {
            finish()
            return
        }
        binding.tvRecoveryCode.text = recoveryCode
        binding.btnContinue.isEnabled = false
        binding.btnContinue.alpha = 0.5f
        // Unchecking the box disables Continue and dims it again to 0.5.
        binding.cbNoted.setOnCheckedChangeListener { _, checked ->
            binding.btnContinue.isEnabled = checked
            binding.btnContinue.alpha = if (checked) 1f else 0.5f
        }
        binding.btnContinue.setOnClickListener {
            // The confirmation is stored before any navigation, so it is recorded whether or not
            // onboarding continues.
            ProtectionModeRepository.confirmRecoveryNoted(applicationContext)
            if (continueOnboarding) {
                startActivity(Intent(this, ProfileSetupActivity::class.java))
            }
            finish()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        Toast.makeText(this, R.string.recovery_back_blocked, Toast.LENGTH_SHORT).show()
    }

    companion object {
        private const val EXTRA_CODE = "recovery_code"

        private const val EXTRA_CONTINUE_ONBOARDING = "continue_onboarding"

        /**
         * The extra keys are private, so this is the only way to build a matching intent.
         */
        fun intent(context: Context, recoveryCode: String, continueOnboarding: Boolean): Intent {
            return Intent(context, RecoveryCodeActivity::class.java)
                .putExtra(EXTRA_CODE, recoveryCode)
                .putExtra(EXTRA_CONTINUE_ONBOARDING, continueOnboarding)
        }
    }
}
