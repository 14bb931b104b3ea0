package com.example.smartswitchaws.FCM

import android.util.Log
import app.notify.NotificationTask
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * Receives the app's Firebase Cloud Messaging pushes. Each message with a title or a text is
 * shown as a notification by NotificationTask, off the main thread (its picture is downloaded)
 * and before the handler returns; tapping it opens StartActivity.
 */
class MyFirebaseMessagingServiceNew : FirebaseMessagingService() {

    /**
     * Title, text and picture come from the notification part of the message, else from its data
     * keys "title", "body" and "image". Without a picture the task is handed an empty address,
     * which it cannot download, so the notification goes without one.
     */
    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        val notification = message.notification
        val title = notification?.title ?: message.data["title"]
        val body = notification?.body ?: message.data["body"]
        if (title == null && body == null) {
            Log.d(TAG, "onMessageReceived: nothing to show from ${message.from}")
            return
        }
        val image: Comparable<*> = notification?.imageUrl ?: message.data["image"] ?: ""
        @Suppress("UNCHECKED_CAST")
        val task = NotificationTask(this, title, body, image, null) as suspend CoroutineScope.() -> Unit
        runBlocking(Dispatchers.IO, block = task)
    }

    private companion object {
        const val TAG = "FCM"
    }
}
