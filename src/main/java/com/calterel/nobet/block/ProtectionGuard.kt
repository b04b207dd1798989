package com.calterel.nobet.block

import android.content.Context
import android.net.ConnectivityManager
import android.net.VpnService
import android.os.Build
import com.calterel.nobet.companion.CompanionAlertManager
import com.calterel.nobet.data.OnboardingStateRepository

/**
 * État de la protection une fois l'onboarding terminé : détecte ce qui est cassé, relance le VPN
 * quand c'est possible sans l'utilisateur et limite la fréquence des alertes au Companion.
 */
object ProtectionGuard {

    private const val PREFS = "nobet_protection_guard"
    private const val KEY_ALERT_PREFIX = "last_alert_ms_"

    /** One alert per reason per 30 minutes at most. */
    private const val ALERT_INTERVAL_MS = 30 * 60_000L

    /** Ce qui empêche la protection de fonctionner. */
    enum class Issue {
        /** Le VPN local de NOBET ne tourne pas. */
        VPN_DOWN,
    }

    /**
     * Null before onboarding is complete, so nothing is ever walled while the user is still
     * setting the app up.
     */
    fun currentIssue(context: Context): Issue? {
        if (!OnboardingStateRepository.isOnboardingComplete(context)) return null
        if (!BlockVpnService.isOurVpnRunning) return Issue.VPN_DOWN
        return null
    }

    /**
     * Relance le VPN sans interaction quand l'autorisation VPN est déjà accordée.
     * Returns true when the VPN already runs or was started, false when consent is missing (only
     * VpnRestoreActivity can ask for it) or onboarding is not complete. The service sets
     * isOurVpnRunning only once it has established its interface, so a true answer right after a
     * start does not mean the tunnel is up yet.
     */
    fun tryRestoreVpn(context: Context): Boolean {
        if (!OnboardingStateRepository.isOnboardingComplete(context)) return false
        if (BlockVpnService.isOurVpnRunning) return true
        // VpnService.prepare returns null when this app already holds VPN consent. If it throws,
        // consent is treated as missing, so the protection wall stays up.
        val consentHeld = try {
            VpnService.prepare(context) == null
        } catch (_: Exception) {
            false
        }
        if (!consentHeld) return false
        BlockVpnService.start(context)
        return true
    }

    /**
     * True when the active network uses private DNS in "Strict" mode (a named DNS-over-TLS
     * server), which sends DNS queries around the local VPN. The automatic mode has no server
     * name and does not count.
     */
    fun isStrictPrivateDns(context: Context): Boolean {
        // Private DNS exists from Android 9.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return false
        val cm = context.getSystemService(ConnectivityManager::class.java) ?: return false
        val network = cm.activeNetwork ?: return false
        val properties = cm.getLinkProperties(network) ?: return false
        return properties.isPrivateDnsActive && !properties.privateDnsServerName.isNullOrBlank()
    }

    /**
     * Sends the Companion alert with [body] unless an alert for the same [reason] went out less
     * than ALERT_INTERVAL_MS ago. The time is recorded before sending, so an alert that could not
     * be delivered (no Companion, no SEND_SMS) still counts for the interval.
     */
    fun alertThrottled(context: Context, reason: String, body: String) {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val key = KEY_ALERT_PREFIX + reason
        val now = System.currentTimeMillis()
        // A reason never alerted before always goes through, whatever the clock says.
        if (prefs.contains(key) && now - prefs.getLong(key, 0L) < ALERT_INTERVAL_MS) return
        prefs.edit().putLong(key, now).apply()
        CompanionAlertManager.sendAlert(context, body)
    }
}
