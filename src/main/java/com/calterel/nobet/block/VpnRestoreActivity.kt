package com.calterel.nobet.block

import android.net.VpnService
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity

/**
 * Écran sans interface : demande l'autorisation VPN d'Android si nécessaire, démarre
 * BlockVpnService dès qu'elle est donnée, puis se ferme.
 */
class VpnRestoreActivity : AppCompatActivity() {

    /**
     * Registered when the activity is built, as the launcher requires. A refusal only closes the
     * screen; the protection wall or MainActivity will ask again.
     */
    private val consentLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            BlockVpnService.start(applicationContext)
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // As in MainActivity, a prepare that throws is treated as no consent needed, and the
        // service start is attempted.
        val consentIntent = try {
            VpnService.prepare(this)
        } catch (_: Exception) {
            null
        }
        if (consentIntent == null) {
            BlockVpnService.start(applicationContext)
            finish()
            return
        }
        // After a recreation the system dialog is already showing and its result still comes
        // back to the launcher, so it is not asked twice.
        if (savedInstanceState == null) {
            consentLauncher.launch(consentIntent)
        }
    }
}
