/*
 * Tests the update offer that MainActivity shows on resume, using a local HTTPS server that serves
 * version 1.1 with notes. The checks cover the dialog text and the download intent from its
 * positive button. They also check that "later" is not repeated within 24 hours and that an APK on
 * another host gives no dialog. A cached offer must still show when the server is stopped.
 * awaitDialog polls the main looper because the check answers from a background thread.
 */
package com.calterel.nobet.update

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import com.calterel.nobet.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.junit.Rule
import com.calterel.nobet.FreshDatabase

@RunWith(RobolectricTestRunner::class)
class UpdateOfferTest {
    private val app get() = RuntimeEnvironment.getApplication()
    @get:Rule
    val server = UpdateServerStub(manifest("app.apk")).start()
    private val origin = server.manifestUrl.substringBefore("/nobet/")

    @get:Rule
    val database = FreshDatabase()

    @Test
    fun resumeOffersTheNewerVersionWithItsNotesAndTheApkNextToTheVersionFile() {
        // setup() runs resume, which starts the update check.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val dialog = awaitDialog()!!
        // The title is built from versionName 1.1, and the message carries the notes.
        assertEquals("Nouvelle version 1.1 disponible", shadowOf(dialog).title.toString())
        assertTrue(shadowOf(dialog).message.contains("Corrige le quiz."))

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val download = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, download.action)
        // The relative "app.apk" resolves next to "/nobet/update.json", giving
        // "$origin/nobet/app.apk".
        assertEquals("$origin/nobet/app.apk", download.dataString)
    }

    @Test
    fun laterIsNotRepeatedWithin24Hours() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        awaitDialog()!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Clears the recorded dialogs, so only a dialog shown after this point is found.
        ShadowAlertDialog.reset()

        controller.pause().resume()
        // The resume checks again, and no dialog appears within 40 tries of 20 ms, about 0.8
        // seconds.
        assertNull(awaitDialog(tries = 40))
    }

    @Test
    fun apkOnAnotherHostGivesNoOffer() {
        server.json = manifest(origin.replace("localhost", "127.0.0.1") + "/app.apk")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Waits up to about 5 seconds for the request, so the missing dialog is checked only after
        // the fetch.
        for (i in 0 until 250) if (server.hits.get() == 0) Thread.sleep(20)
        assertEquals(1, server.hits.get())
        assertNull(awaitDialog(tries = 40))
    }

    @Test
    fun cachedOfferStillShowsWithTheStandInStopped() {
        // Fetches once, which stores the version 1.1 offer and the check time.
        UpdateChecker.checkBlocking(app)
        server.stop()
        // The last check is moved 13 hours back, so the resume asks the stopped stand-in again.
        val prefs = app.getSharedPreferences("nobet_update", 0)
        // 13 hours back is past the 12-hour cache, so the resume tries the stopped server.
        prefs.edit().putLong("last_check_ms", System.currentTimeMillis() - 13 * 60 * 60 * 1000L).commit()

        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals("Nouvelle version 1.1 disponible", shadowOf(awaitDialog()!!).title.toString())
        // The failed fetch still records a new check time, within the last minute.
        assertTrue(prefs.getLong("last_check_ms", 0L) > System.currentTimeMillis() - 60_000L)
    }

    // The check runs on a background thread; its answer reaches the main looper later.
    private fun awaitDialog(tries: Int = 250): AlertDialog? {
        // 250 tries of 20 ms give the background check about 5 seconds.
        repeat(tries) {
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            // isShowing skips a dialog that was already dismissed.
            if (dialog != null && dialog.isShowing) return dialog
            Thread.sleep(20)
        }
        return null
    }

    /**
     * versionCode 2 with name 1.1; only the APK URL varies between tests.
     */
    private fun manifest(apkUrl: String) =
        """{"versionCode": 2, "versionName": "1.1", "apkUrl": "$apkUrl", "notes": "Corrige le quiz."}"""
}
