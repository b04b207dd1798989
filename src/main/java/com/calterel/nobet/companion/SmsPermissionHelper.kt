/*
 * Reports whether SEND_SMS is granted now; CompanionAlertManager.sendAlert makes the same check
 * before sending.
 */
package com.calterel.nobet.companion

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object SmsPermissionHelper {
    fun isGranted(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.SEND_SMS) ==
            PackageManager.PERMISSION_GRANTED
}
