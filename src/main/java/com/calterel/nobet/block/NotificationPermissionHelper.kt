package com.calterel.nobet.block

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.text.TextUtils

object NotificationPermissionHelper {

    /**
     * The secure setting listing the enabled notification listeners; its constant is hidden in the
     * SDK, so the key is spelled out here.
     */
    private const val ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners"

    /**
     * Intent to open Settings > Notification access.
     */
    fun buildOpenSettingsIntent(): Intent {
        return Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS).apply {
            // NEW_TASK is required when this intent is started from a non-activity context.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
    }

    /**
     * Strict check: looks at the enabled notification listeners setting for this app's
     * [NotificationBlockerService] component, not only at the access granted.
     */
    fun isServiceReallyEnabled(context: Context): Boolean {
        val expectedComponent = ComponentName(context, NotificationBlockerService::class.java)
        val enabledListeners = Settings.Secure.getString(
            context.contentResolver,
            ENABLED_NOTIFICATION_LISTENERS,
        ) ?: return false
        if (TextUtils.isEmpty(enabledListeners)) return false

        val splitter = TextUtils.SimpleStringSplitter(':')
        splitter.setString(enabledListeners)
        while (splitter.hasNext()) {
            // Entries are flattened components; unflattening also accepts the short ".Class" form.
            if (ComponentName.unflattenFromString(splitter.next()) == expectedComponent) {
                return true
            }
        }
        return false
    }
}
