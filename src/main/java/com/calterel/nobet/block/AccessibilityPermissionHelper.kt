/*
 * Offers two helpers for this app's accessibility service: an intent that opens the system
 * Accessibility settings screen, and a check that reads the colon-separated list of enabled
 * services from secure settings and looks for this service's component in it.
 */
package com.calterel.nobet.block

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.text.TextUtils

object AccessibilityPermissionHelper {

    /**
     * Intent to open Settings > Accessibility.
     */
    fun buildOpenSettingsIntent(): Intent {
        return Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS).apply {
            // NEW_TASK lets a non-Activity context, such as a service or the application context,
            // start this intent.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
    }

    /**
     * Strict check: looks at [Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES]
     * for this app's accessibility service component.
     */
    fun isServiceReallyEnabled(context: Context): Boolean {
        // Built as package/fully qualified class name, the same form each entry in the secure
        // setting takes; matching below ignores case.
        val expectedComponent = "${context.packageName}/${AppBlockAccessibilityService::class.java.canonicalName}"
        val enabledServices = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
        ) ?: return false
        if (TextUtils.isEmpty(enabledServices)) return false

        val splitter = TextUtils.SimpleStringSplitter(':')
        splitter.setString(enabledServices)
        while (splitter.hasNext()) {
            if (splitter.next().equals(expectedComponent, ignoreCase = true)) {
                return true
            }
        }
        return false
    }
}
