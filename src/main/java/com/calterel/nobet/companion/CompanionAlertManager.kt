package com.calterel.nobet.companion

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.SmsManager
import android.util.Log
import androidx.core.content.ContextCompat
import com.calterel.nobet.data.ProtectionModeRepository

/**
 * Envoie un SMS au Companion quand une tentative de contournement est détectée.
 *
 * Mode enfant  → message parental ("alerte sur le téléphone de ton enfant")
 * Mode adulte  → message de soutien ("la personne que tu accompagnes pourrait avoir besoin de soutien")
 *
 * N'envoie rien si :
 * - Aucun Companion enregistré
 * - Permission SEND_SMS absente
 */
object CompanionAlertManager {

    private const val TAG = "CompanionAlertManager"

    /**
     * Returns quietly, with only a log entry, when no number is stored or SEND_SMS is missing. It
     * never throws to the caller.
     */
    fun sendAlert(context: Context, reason: String) {
        val phone = CompanionRepository.getPhone(context)
        if (phone.isNullOrBlank()) {
            Log.w(TAG, "Aucun Companion enregistré — alerte non envoyée : $reason")
            return
        }

        val hasPerm = ContextCompat.checkSelfPermission(context, Manifest.permission.SEND_SMS) ==
            PackageManager.PERMISSION_GRANTED
        if (!hasPerm) {
            Log.w(TAG, "Permission SEND_SMS manquante — alerte non envoyée")
            return
        }

        val message = if (ProtectionModeRepository.isChildMode(context)) {
            "NOBET : alerte sur le téléphone de ton enfant ($reason)."
        } else {
            "NOBET : tentative de contournement détectée ($reason). " +
            "La personne que tu accompagnes pourrait avoir besoin de soutien maintenant."
        }

        try {
            // Android 12 is the first to serve SmsManager by class; older ones only by getDefault().
            @Suppress("DEPRECATION")
            val sms = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                context.getSystemService(SmsManager::class.java)
            } else {
                SmsManager.getDefault()
            }
            // The adult message can exceed one SMS, so it is split and sent as multipart. No sent
            // or delivery intents are passed.
            val parts = sms.divideMessage(message)
            sms.sendMultipartTextMessage(phone, null, parts, null, null)
        } catch (e: Exception) {
            // The failure is only logged, so the caller cannot tell whether the alert went out.
            Log.e(TAG, "Echec envoi SMS Companion", e)
        }
    }
}
