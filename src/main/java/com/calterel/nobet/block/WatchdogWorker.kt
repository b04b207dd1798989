package com.calterel.nobet.block

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.calterel.nobet.admin.NobetDeviceAdminReceiver
import com.calterel.nobet.companion.CompanionAlertManager

/** Vérification périodique de la protection.
 *  Critique → alerte le Companion par SMS si le service d'accessibilité ou le
 *             Device Administrator a été désactivé.
 *  Utile    → tente de relancer le VPN, alerte si un contournement réseau est détecté.
 */
class WatchdogWorker(context: Context, params: WorkerParameters) :
    Worker(context, params) {

    /**
     * Each check runs on its own, so one run can send up to four SMS. Nothing remembers earlier
     * alerts, so a condition that persists is reported again on every run.
     */
    override fun doWork(): Result {
        // 1. Service d'accessibilité désactivé → critique → alerte Companion
        if (!AccessibilityPermissionHelper.isServiceReallyEnabled(applicationContext)) {
            CompanionAlertManager.sendAlert(applicationContext, "service d'accessibilité désactivé")
        }

        // 2. Device Administrator désactivé → critique → alerte Companion
        if (!NobetDeviceAdminReceiver.isActive(applicationContext)) {
            CompanionAlertManager.sendAlert(applicationContext, "protection administrateur désactivée")
        }

        // 3. Tentative de relance du VPN (contre-mesure automatique)
        ProtectionGuard.tryRestoreVpn(applicationContext)

        // 4. DNS privé strict activé — contournement possible du filtre réseau
        if (ProtectionGuard.isStrictPrivateDns(applicationContext)) {
            CompanionAlertManager.sendAlert(applicationContext, "DNS privé strict activé (contournement du filtre réseau)")
        }

        // 5. VPN tiers actif (autre que NoBet) — peut court-circuiter le filtre DNS
        if (isThirdPartyVpnActive()) {
            CompanionAlertManager.sendAlert(applicationContext, "VPN tiers détecté (contournement possible du filtre réseau)")
        }

        // Always success, even when no alert was delivered, because sendAlert catches its own
        // errors. The work is therefore never retried.
        return Result.success()
    }

    /** Retourne true si un VPN autre que notre VPN NoBet est actif. */
    private fun isThirdPartyVpnActive(): Boolean {
        val cm = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network or no capabilities, no VPN is reported and no alert is sent.
        val network = cm.activeNetwork ?: return false
        val caps    = cm.getNetworkCapabilities(network) ?: return false
        // A VPN on the active network counts as third-party only while isOurVpnRunning is false.
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN) && !BlockVpnService.isOurVpnRunning
    }
}
