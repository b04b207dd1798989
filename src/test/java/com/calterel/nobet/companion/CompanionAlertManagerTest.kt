/*
 * Checks what CompanionAlertManager.sendAlert sends through the shadowed SmsManager. Nothing is
 * sent until a companion is stored and SEND_SMS is granted. The adult text is used by default, and
 * a shorter text once child mode is set up and its recovery is confirmed. A second test fakes a
 * pre-12 context and SDK level to check that the alert still reaches SmsManager.getDefault().
 */
package com.calterel.nobet.companion

import android.Manifest
import android.content.ContextWrapper
import android.os.Build
import android.telephony.SmsManager
import com.calterel.nobet.data.ProtectionModeRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/** Job 18: CompanionAlertManager texts the stored number, in the words of the device's mode. */
@RunWith(RobolectricTestRunner::class)
class CompanionAlertManagerTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read fetches the shadow of the SmsManager currently served by the
     * application.
     */
    private val sms get() = shadowOf(app.getSystemService(SmsManager::class.java))

    @Test
    fun sendsTheAdultOrTheChildTextToTheStoredNumber() {
        CompanionAlertManager.sendAlert(app, "test") // no Companion, no permission: nothing
        CompanionRepository.save(app, "Awa", "Ouédraogo", "+226", "70123456")
        CompanionAlertManager.sendAlert(app, "test") // SEND_SMS missing: nothing
        // A null here covers both earlier calls: without a companion and without the permission,
        // nothing was sent.
        assertNull(sms.lastSentMultipartTextMessageParams)

        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS)
        SmsServiceStub.install()
        CompanionAlertManager.sendAlert(app, "VPN coupé")
        val adult = sms.lastSentMultipartTextMessageParams
        // The destination is the stored code and number joined with no separator.
        assertEquals("+22670123456", adult.destinationAddress)
        // The reason is placed in parentheses inside the fixed adult message; a multipart message
        // is joined back before comparing.
        assertEquals(
            "NOBET : tentative de contournement détectée (VPN coupé). " +
                "La personne que tu accompagnes pourrait avoir besoin de soutien maintenant.",
            adult.parts.joinToString(""),
        )

        // Child setup together with the recovery confirmation switches sendAlert to the child
        // wording.
        ProtectionModeRepository.saveChildSetup(app, "482915", 12)
        ProtectionModeRepository.confirmRecoveryNoted(app)
        CompanionAlertManager.sendAlert(app, "VPN coupé")
        assertEquals("NOBET : alerte sur le téléphone de ton enfant (VPN coupé).",
            sms.lastSentMultipartTextMessageParams.parts.joinToString(""))
    }

    @Test
    fun sendsTheAlertOnAndroidOlderThan12() {
        CompanionRepository.save(app, "Awa", "Ouédraogo", "+226", "70123456")
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS)
        SmsServiceStub.install()
        // Before Android 12 no SmsManager is served by class.
        val android11 = object : ContextWrapper(app) {
            override fun getSystemServiceName(serviceClass: Class<*>): String? =
                if (serviceClass == SmsManager::class.java) null else super.getSystemServiceName(serviceClass)
        }
        // SDK_INT is saved and restored in finally, so a failing send cannot leave the rest of the
        // run on the faked level.
        val sdk = Build.VERSION.SDK_INT
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.R)
        try {
            CompanionAlertManager.sendAlert(android11, "VPN coupé")
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
        // The send is read from SmsManager.getDefault(), the instance used on older versions.
        assertEquals("+22670123456",
            shadowOf(SmsManager.getDefault()).lastSentMultipartTextMessageParams.destinationAddress)
    }
}
