/*
 * Seeds the service's shadow with two active notifications, one from a blocked package and one
 * from another package. It replays each notification through onNotificationPosted and checks that
 * only the blocked one is gone.
 */
package com.calterel.nobet.block

import android.app.Notification
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 14: NotificationBlockerService cancels what a blocked app posts, and only that. */
@RunWith(RobolectricTestRunner::class)
class NotificationBlockerServiceTest {

    @Test
    fun blockedAppNotificationIsCancelled() {
        val service = Robolectric.setupService(NotificationBlockerService::class.java)
        val notification = Notification.Builder(RuntimeEnvironment.getApplication(), "c").build()
        // The same Notification object is posted under two packages and ids; only the package
        // should decide.
        shadowOf(service).addActiveNotification("com.betwinner.app", 1, notification)
        shadowOf(service).addActiveNotification("com.example.news", 2, notification)

        // toList() copies the active list first, since cancelling while iterating would change
        // what is being walked.
        service.activeNotifications.toList().forEach { service.onNotificationPosted(it) }

        assertEquals(listOf("com.example.news"), service.activeNotifications.map { it.packageName })
    }
}
