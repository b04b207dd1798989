package com.calterel.nobet.parent

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.calterel.nobet.R
import com.calterel.nobet.data.ProtectionModeRepository
import com.calterel.nobet.data.VerifyResult
import com.calterel.nobet.databinding.ActivityParentCodeBinding

/**
 * Contrôle du code parent avant une action protégée du mode enfant (espace parent, sortie du
 * mode enfant). « Code oublié ? » bascule sur le code de récupération, qui vaut le code parent.
 *
 * Returns RESULT_OK only after a correct code, once the three-minute parent session is open;
 * Cancel returns RESULT_CANCELED.
 */
class ParentCodeActivity : AppCompatActivity() {

    private lateinit var binding: ActivityParentCodeBinding

    // true while the field takes the recovery code instead of the parent code.
    private var recoveryMode = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the typed code out of screenshots and the recent-apps preview.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        binding = ActivityParentCodeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.tvTitle.setText(R.string.parent_code_title)
        showMode()

        binding.btnValidate.setOnClickListener { validate() }
        binding.btnForgot.setOnClickListener {
            recoveryMode = !recoveryMode
            showMode()
        }
        binding.btnCancel.setOnClickListener {
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    private fun showMode() {
        binding.etCode.text?.clear()
        binding.tvError.visibility = View.GONE
        if (recoveryMode) {
            // Le code de récupération contient des lettres (ABCD-EFGH).
            binding.etCode.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
            binding.etCode.setHint(R.string.parent_code_hint_recovery)
            binding.tvSubtitle.setText(R.string.parent_code_subtitle_recovery)
            binding.btnForgot.setText(R.string.parent_code_btn_back_to_code)
        } else {
            binding.etCode.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
            binding.etCode.setHint(R.string.parent_code_hint)
            binding.tvSubtitle.setText(
                if (intent.getStringExtra(EXTRA_REASON) == REASON_UNINSTALL) R.string.parent_code_subtitle_uninstall
                else R.string.parent_code_subtitle_generic
            )
            binding.btnForgot.setText(R.string.parent_code_btn_forgot)
        }
    }

    private fun validate() {
        val input = binding.etCode.text?.toString().orEmpty()
        // Both codes share the repository's failure counter and lockout.
        val result = if (recoveryMode) {
            ProtectionModeRepository.verifyRecoveryCode(this, input)
        } else {
            ProtectionModeRepository.verifyParentCode(this, input)
        }
        when (result) {
            is VerifyResult.Ok -> {
                ProtectionModeRepository.markParentAuthenticated(this)
                setResult(RESULT_OK)
                finish()
            }
            is VerifyResult.Wrong -> showError(getString(R.string.parent_code_wrong, result.attemptsLeft))
            // Remaining time in whole minutes, rounded up so the last minute still shows 1.
            is VerifyResult.LockedOut -> showError(
                getString(R.string.parent_code_locked, ((result.remainingMs + 59_999L) / 60_000L).toInt())
            )
            is VerifyResult.NoCode -> showError(getString(R.string.parent_code_no_code))
        }
    }

    private fun showError(message: String) {
        binding.etCode.text?.clear()
        binding.tvError.text = message
        binding.tvError.visibility = View.VISIBLE
    }

    companion object {
        private const val EXTRA_REASON = "reason"
        private const val REASON_UNINSTALL = "uninstall"

        /** [reason] picks the subtitle: "uninstall" or "generic". */
        fun intent(context: Context, reason: String): Intent =
            Intent(context, ParentCodeActivity::class.java).putExtra(EXTRA_REASON, reason)
    }
}
