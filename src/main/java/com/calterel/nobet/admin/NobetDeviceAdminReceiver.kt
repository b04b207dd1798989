package com.calterel.nobet.admin

import android.app.admin.DeviceAdminReceiver
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.calterel.nobet.R

/**
 * Administrateur de l'appareil NOBET : tant qu'il est actif, l'application ne peut pas être
 * désinstallée sans l'avoir d'abord désactivé.
 */
class NobetDeviceAdminReceiver : DeviceAdminReceiver() {

    companion object {

        private fun component(context: Context): ComponentName =
            ComponentName(context, NobetDeviceAdminReceiver::class.java)

        /** Intent de l'écran système qui propose d'activer cet administrateur. */
        fun buildActivationIntent(context: Context): Intent {
            return Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN).apply {
                putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, component(context))
                putExtra(
                    DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                    context.getString(R.string.device_admin_explanation),
                )
            }
        }

        /** Asks DevicePolicyManager; false when the service is unavailable. */
        fun isActive(context: Context): Boolean {
            val dpm = context.getSystemService(DevicePolicyManager::class.java) ?: return false
            return dpm.isAdminActive(component(context))
        }
    }
}
