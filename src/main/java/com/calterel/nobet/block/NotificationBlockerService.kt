package com.calterel.nobet.block

import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import android.util.Log

/**
 * Supprime les notifications des applications bloquées dès leur apparition.
 */
class NotificationBlockerService : NotificationListenerService() {

    private val TAG = "NotificationBlocker"

    override fun onNotificationPosted(sbn: StatusBarNotification?) {
        if (sbn == null) return
        
        val packageName = sbn.packageName ?: return
        
        // On vérifie si l'application est bloquée ou si son libellé est suspect
        val blockedPackages = BlockedAppsRepository.getBlockedPackages(applicationContext)
        // The stored set is read on every notification. A label that cannot be resolved becomes
        // "", which never matches, so only the package list applies then.
        if (packageName in blockedPackages || BlockedAppsRepository.isSuspiciousAppLabel(appLabelFor(packageName))) {
            try {
                // On annule la notification immédiatement pour qu'elle ne s'affiche pas
                cancelNotification(sbn.key)
                Log.i(TAG, "Notification supprimée pour $packageName")
            } catch (e: Exception) {
                Log.e(TAG, "Echec suppression notification", e)
            }
        }
    }

    private fun appLabelFor(packageName: String): String {
        return try {
            // This returns "" when the package cannot be found or the lookup throws.
            applicationContext.packageManager
                .getApplicationLabel(applicationContext.packageManager.getApplicationInfo(packageName, 0))
                .toString()
        } catch (_: Exception) {
            ""
        }
    }
}
