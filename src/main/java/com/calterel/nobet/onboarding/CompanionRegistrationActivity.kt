package com.calterel.nobet.onboarding

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.calterel.nobet.R
import com.calterel.nobet.companion.CompanionRepository
import com.calterel.nobet.companion.CountryDialCodes
import com.calterel.nobet.companion.SmsPermissionHelper
import com.calterel.nobet.databinding.ActivityCompanionRegistrationBinding

/**
 * Enregistrement du Compagnon Parental : prénom, nom et n° de téléphone (indicatif pays + n°).
 * Enregistrer = on sauve et on passe à l'étape suivante.
 *
 * **Demande l'autorisation d'envoyer des SMS** juste après « Enregistrer » (si pas déjà accordée). Un refus
 * affiche un message, puis on continue quand même.
 */
class CompanionRegistrationActivity : AppCompatActivity() {

    private lateinit var binding: ActivityCompanionRegistrationBinding
    private val countries = CountryDialCodes.ALL

    /**
     * Registered as a property because the Activity Result API only accepts registration before
     * the activity is started.
     */
    private val smsPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            // Permission refusée : on n'insiste pas, on prévient et on continue.
            if (!granted) {
                Toast.makeText(this, R.string.sms_permission_denied_companion, Toast.LENGTH_LONG).show()
            }
            // Both outcomes lead on, so a refused SMS permission never blocks the onboarding.
            goToNextStep()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCompanionRegistrationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.spinnerDialCode.adapter = ArrayAdapter(
            this, android.R.layout.simple_spinner_dropdown_item, countries.map { it.label },
        )

        binding.btnContinue.setOnClickListener {
            val firstName = binding.etFirstName.text.toString().trim()
            val lastName = binding.etLastName.text.toString().trim()
            // The index maps straight into countries because the adapter lists their labels in the
            // same order.
            val dialCode = countries[binding.spinnerDialCode.selectedItemPosition].dialCode
            // Leading zeros are stripped after trimming, so "0612345678" is stored as "612345678"
            // (9 digits).
            val phone = binding.etPhone.text.toString().trim().trimStart('0')
            // The length check applies to the stripped number. Nothing is saved while validation
            // fails.
            if (firstName.isEmpty() || lastName.isEmpty() || phone.length < 7) {
                binding.tvError.visibility = View.VISIBLE
                return@setOnClickListener
            }

            // Saved before the permission prompt, so the details are kept even if SMS is refused.
            CompanionRepository.save(this, firstName, lastName, dialCode, phone)

            if (SmsPermissionHelper.isGranted(this)) {
                goToNextStep()
            } else {
                smsPermissionLauncher.launch(Manifest.permission.SEND_SMS)
            }
        }
    }

    private fun goToNextStep() {
        startActivity(Intent(this, OnboardingActivity::class.java))
    }
}
