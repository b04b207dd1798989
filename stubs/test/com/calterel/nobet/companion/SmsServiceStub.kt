// Stand-in for the phone's SMS service (test-only).
package com.calterel.nobet.companion

import android.os.Binder
import com.android.internal.telephony.ISms
import org.robolectric.shadows.ShadowServiceManager

/**
 * Stands in for the phone's SMS service ("isms"), which Robolectric does not register on SDK 35:
 * SmsManager.divideMessage asks it for the subscription before ShadowSmsManager records the send.
 * Every call answers the interface's defaults (subscription 0).
 */
object SmsServiceStub {
    fun install() {
        ShadowServiceManager.addBinderService("isms", ISms::class.java, object : ISms.Default() {
            // TelephonyManager links to the service's binder before it keeps the service.
            override fun asBinder() = Binder()
        })
    }
}
