/*
 * Tests UpdateChecker's rules against a local HTTPS server that serves a version file. The rule
 * starts the server with version 2 and points the manifest URL setting at it. The first test
 * checks which APK URLs are accepted, that an equal version code gives no update, and that a
 * cleared setting turns the check off. The second test moves the stored check and reminder times
 * back to test the 12-hour fetch cache and the 24-hour reminder. freshCheck clears the stored
 * state so each case fetches again.
 */
package com.calterel.nobet.update

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UpdateCheckerRulesTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    @get:Rule
    val server = UpdateServerStub(manifest(2, "app.apk")).start()
    private val prefs = context.getSharedPreferences("nobet_update", Context.MODE_PRIVATE)
    private val origin = server.manifestUrl.substringBefore("/nobet/")

    @Test
    fun apkUrlMustStayOnTheVersionFileHostOverHttpsAndBeNewer() {
        // An absolute URL on the same host over HTTPS is returned unchanged.
        assertEquals("$origin/apk/nobet.apk", freshCheck(manifest(2, "$origin/apk/nobet.apk"))?.apkUrl)
        // The same host over plain http gives no update.
        assertNull(freshCheck(manifest(2, origin.replace("https:", "http:") + "/app.apk")))
        // A blank APK URL gives no update.
        assertNull(freshCheck(manifest(2, " ")))
        // The manifest's versionCode is 1: an equal code is already installed.
        assertNull(freshCheck(manifest(1, "app.apk")))

        // Without the setting, the function is off.
        System.clearProperty("nobet.update.manifestUrl")
        assertFalse(UpdateConfig.isEnabled())
        // Even a valid newer version file gives nothing once the setting is cleared.
        assertNull(freshCheck(manifest(2, "app.apk")))
    }

    @Test
    fun versionFileIsFetchedEvery12HoursAndAnOfferRepeatedAfter24() {
        // The first check fetches version 2, the first request counted in hits.
        val first = UpdateChecker.checkBlocking(context)!!
        server.json = manifest(3, "app.apk")
        hoursAgo("last_check_ms", 11)
        // 11 hours is under 12, so the cached version 2 comes back although the server now serves
        // 3, and no second request is made.
        assertEquals(2L, UpdateChecker.checkBlocking(context)?.versionCode)
        assertEquals(1, server.hits.get())
        hoursAgo("last_check_ms", 13)
        // 13 hours is past 12, so the version file is fetched again and version 3 is returned.
        val second = UpdateChecker.checkBlocking(context)!!
        assertEquals(3L, second.versionCode)

        UpdateChecker.markReminded(context, first)
        hoursAgo("reminded_at_ms", 23)
        // 23 hours after a reminder the same offer is not repeated.
        assertFalse(UpdateChecker.shouldRemind(context, first))
        // A different offer is not held back by the reminder time of another one.
        assertTrue(UpdateChecker.shouldRemind(context, second))
        hoursAgo("reminded_at_ms", 25)
        // After 25 hours the same offer may be shown again.
        assertTrue(UpdateChecker.shouldRemind(context, first))
    }

    /** Moves one of UpdateChecker's stored times back (the clock itself cannot move here). */
    private fun hoursAgo(key: String, hours: Long) {
        // Hours to milliseconds: 11 hours is 39,600,000 ms.
        val at = System.currentTimeMillis() - hours * 60 * 60 * 1000
        prefs.edit().putLong(key, at).commit()
    }

    /** Checks with an empty cache, so the version file is fetched again. */
    private fun freshCheck(json: String): UpdateChecker.Update? {
        // clear() drops every stored key, last_check_ms included, so the next check has to fetch.
        prefs.edit().clear().commit()
        server.json = json
        return UpdateChecker.checkBlocking(context)
    }

    /**
     * versionName follows the code: code 2 gives "1.2".
     */
    private fun manifest(code: Int, apkUrl: String) =
        """{"versionCode": $code, "versionName": "1.$code", "apkUrl": "$apkUrl", "notes": ""}"""
}
