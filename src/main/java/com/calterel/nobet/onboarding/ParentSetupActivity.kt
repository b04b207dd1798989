package com.calterel.nobet.onboarding

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ArrayAdapter
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import android.widget.Toast
import com.calterel.nobet.R
import com.calterel.nobet.companion.CompanionRepository
import com.calterel.nobet.companion.CountryDialCodes
import com.calterel.nobet.companion.SmsPermissionHelper
import com.calterel.nobet.data.ProtectionModeRepository
import com.calterel.nobet.databinding.ActivityParentSetupBinding

/**
 * Protected-mode setup: the parent's 6-digit code (entered twice), the
 * child's age and the parent's contact details, then the SEND_SMS
 * permission before the recovery code is shown.
 *
 * Dual mode: launched with EXTRA_CHANGE_CODE, and only while a parent
 * session is active, it just changes the code and skips the child info,
 * contact details and SMS permission.
 */
class ParentSetupActivity : AppCompatActivity() {

    private lateinit var binding: ActivityParentSetupBinding

    // spinnerDialCode is populated from this list, so its positions index it.
    private val countries: List<CountryDialCodes.Country> = CountryDialCodes.ALL

    private val changeCodeOnly: Boolean by lazy {
        intent.getBooleanExtra(EXTRA_CHANGE_CODE, false)
    }

    // A denied permission still finishes setup, just with a notice.
    private val smsPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (!granted) Toast.makeText(this, R.string.parent_setup_sms_denied, Toast.LENGTH_LONG).show()
        finishSetup()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the parent code and recovery code out of screenshots and the recent-apps preview.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        binding = ActivityParentSetupBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Changing the code requires an active parent session.
        if (changeCodeOnly) {
            if (!ProtectionModeRepository.isParentSessionActive(this)) {
                finish()
                return
            }
            binding.sectionChildInfo.visibility = View.GONE
            binding.tvSetupTitle.setText(R.string.parent_setup_change_title)
            binding.tvSetupExplain.setText(R.string.parent_setup_change_explain)
        }
        val dialLabels = countries.map { it.label }
        binding.spinnerDialCode.adapter = ArrayAdapter(
            this, android.R.layout.simple_spinner_dropdown_item, dialLabels
        )

        binding.btnContinue.setOnClickListener { onContinueClicked() }
    }

    private fun onContinueClicked() {
        // Inputs are checked before the permission prompt so errors show at once. finishSetup
        // reads them again because the permission result arrives later.
        readInputs() ?: return
        // No SMS permission is needed when only the code changes.
        if (changeCodeOnly || SmsPermissionHelper.isGranted(this)) {
            finishSetup()
        } else {
            smsPermissionLauncher.launch(Manifest.permission.SEND_SMS)
        }
    }

    private fun finishSetup() {
        // If the fields no longer pass validation, setup stops here and the error is shown
        // instead.
        val inputs = readInputs() ?: return
        val recoveryCode: String
        if (changeCodeOnly) {
            // Re-check: the parent session may have ended since onCreate.
            if (!ProtectionModeRepository.isParentSessionActive(this)) {
                finish()
                return
            }
            recoveryCode = ProtectionModeRepository.changeParentCode(this, inputs.code)
        } else {
            CompanionRepository.save(
                this,
                inputs.firstName,
                inputs.lastName,
                inputs.dialCode,
                inputs.localPhone
            )
            recoveryCode = ProtectionModeRepository.saveChildSetup(this, inputs.code, inputs.age)
        }

        // The last argument is true only for first-time setup, never for a code change.
        startActivity(RecoveryCodeActivity.intent(this, recoveryCode, !changeCodeOnly))
        // Finished so that Back does not return to the code entry form.
        finish()
    }

    private fun readInputs(): Inputs? {
        val code = binding.etParentCode.text?.toString().orEmpty().trim()
        val codeConfirm = binding.etParentCodeConfirm.text?.toString().orEmpty().trim()

        // The code must be exactly 6 digits after trimming. An inner space, as in "123 456",
        // fails.
        if (code.length != ProtectionModeRepository.CODE_LENGTH || !code.all { it.isDigit() }) {
            return fail(getString(R.string.parent_setup_error_code_format, ProtectionModeRepository.CODE_LENGTH))
        }
        // Checked up front so the error shows on this screen.
        if (ProtectionModeRepository.isWeakCode(code)) {
            return fail(getString(R.string.parent_setup_error_code_weak))
        }
        // Both entries are trimmed first, so spaces at either end do not cause a mismatch.
        if (code != codeConfirm) {
            return fail(getString(R.string.parent_setup_error_code_mismatch))
        }
        if (changeCodeOnly) {
            // Only the code changes; the other fields are unused in this mode.
            binding.tvError.visibility = View.GONE
            // Age 0 and the empty strings are placeholders. The change-code path reads only the
            // code.
            return Inputs(
                code = code,
                age = 0,
                firstName = "",
                lastName = "",
                dialCode = "",
                localPhone = ""
            )
        }

        val age = binding.etChildAge.text?.toString()?.trim()?.toIntOrNull()
        // Both bounds are inclusive, so 5 and 17 are accepted. Empty or non-numeric text becomes
        // null and is rejected.
        if (age == null || age < ProtectionModeRepository.MIN_CHILD_AGE || age > ProtectionModeRepository.MAX_CHILD_AGE) {
            return fail(
                getString(
                    R.string.parent_setup_error_age,
                    ProtectionModeRepository.MIN_CHILD_AGE,
                    ProtectionModeRepository.MAX_CHILD_AGE
                )
            )
        }

        val firstName = binding.etFirstName.text?.toString().orEmpty().trim()
        val lastName = binding.etLastName.text?.toString().orEmpty().trim()
        val dialCode = countries[binding.spinnerDialCode.selectedItemPosition].dialCode
        // For example, "06 12 34 56 78" becomes "612345678". Other separators such as dashes are
        // kept here and fail the digit check below.
        val localPhone = binding.etPhone.text?.toString().orEmpty()
            .replace(" ", "")
            .trim()
            .trimStart('0') // drop leading zeros of the local number

        // The length is checked after the leading zeros are dropped, so "0612345" becomes "612345"
        // (6 digits) and is rejected.
        if (firstName.isEmpty() || lastName.isEmpty() || localPhone.length < 7 || !localPhone.all { it.isDigit() }) {
            return fail(getString(R.string.parent_setup_error_identity))
        }

        binding.tvError.visibility = View.GONE
        return Inputs(code, age, firstName, lastName, dialCode, localPhone)
    }

    /**
     * Returns null so callers can write `return fail(...)`. The message stays visible until the
     * next successful read hides it.
     */
    private fun fail(message: String): Inputs? {
        binding.tvError.text = message
        binding.tvError.visibility = View.VISIBLE
        return null
    }

    private data class Inputs(
        val code: String,
        val age: Int,
        val firstName: String,
        val lastName: String,
        val dialCode: String,
        val localPhone: String
    )

    companion object {
        // Opens the screen in change-code-only mode.
        private const val EXTRA_CHANGE_CODE = "change_code_only"

        fun changeCodeIntent(context: Context): Intent =
            Intent(context, ParentSetupActivity::class.java)
                .putExtra(EXTRA_CHANGE_CODE, true)
    }
}
