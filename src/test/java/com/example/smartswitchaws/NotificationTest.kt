/*
 * Checks that the Firebase messaging service turns a data message into a notification on the
 * "fcm_channel_id" channel whose tap opens the start screen, and that a message with neither title
 * nor body posts nothing. Posting happens in a background task, so the tests poll the notification
 * manager's shadow with real sleeps and main-looper idles. The tap target is read back from the
 * shadow of the notification's PendingIntent.
 */
package com.example.smartswitchaws

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import com.example.smartswitchaws.FCM.MyFirebaseMessagingServiceNew
import com.example.smartswitchaws.view.activities.StartActivity
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A push message from Firebase Cloud Messaging becomes a notification whose tap opens the app. */
@RunWith(RobolectricTestRunner::class)
class NotificationTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Robolectric's notification manager, whose shadow lists every posted notification.
     */
    private val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /** Waits (up to 10 s) for the background task to post [count] notifications. */
    private fun awaitNotifications(count: Int) {
        // Returns quietly on timeout; the caller's single() or asserts then fail instead.
        val end = System.currentTimeMillis() + 10_000
        while (shadowOf(notifications).allNotifications.size < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    @Test
    fun aPushMessageIsPostedAndItsTapOpensTheStartScreen() {
        // create() runs the service's onCreate; the message is then handed in directly, with no
        // Firebase connection.
        val service = Robolectric.buildService(MyFirebaseMessagingServiceNew::class.java).create().get()
        service.onMessageReceived(
            RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("title", "New feature")
                .addData("body", "Clone your phone in one tap")
                .build()
        )
        awaitNotifications(1)

        val notification = shadowOf(notifications).allNotifications.single()
        assertEquals("fcm_channel_id", notification.channelId)
        assertEquals("New feature", shadowOf(notification).contentTitle.toString())
        assertEquals("Clone your phone in one tap", shadowOf(notification).contentText.toString())
        // The channel must exist on the manager, not only be named on the notification.
        assertTrue(notifications.getNotificationChannel("fcm_channel_id") != null)

        // savedIntent is the Intent wrapped by the content PendingIntent; the title travels as its
        // "Push Notification" extra.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(StartActivity::class.java.name, tap.component?.className)
        assertEquals("New feature", tap.getStringExtra("Push Notification"))
        assertTrue(shadowOf(notification.contentIntent).isActivityIntent)
    }

    @Test
    fun aMessageWithNothingToShowPostsNothing() {
        val service = Robolectric.buildService(MyFirebaseMessagingServiceNew::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com").addData("k", "v").build())
        // With nothing to wait for, a fixed 200 ms sleep gives any background post a chance to
        // land before zero is asserted.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, shadowOf(notifications).allNotifications.size)
    }
}
