/*
 * Builds and posts a push notification from a coroutine body: invokeSuspend optionally downloads
 * an image, builds a PendingIntent that opens StartActivity with the message as an extra, ensures
 * the notification channel on API 26 and later, and posts a high-priority big-picture
 * notification. create copies the four constructor values into a new instance bound to the given
 * continuation, and invoke runs that copy's invokeSuspend at once. invokeSuspend has no suspension
 * point and ignores its result argument, so the whole body runs within one call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.notify

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import com.example.smartswitchaws.FCM.MyFirebaseMessagingServiceNew
import com.example.smartswitchaws.R
import com.example.smartswitchaws.view.activities.StartActivity
import compat.NotificationChannelHelper
import java.net.URL
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationCompat.BigPictureStyle

class NotificationTask(
    service: MyFirebaseMessagingServiceNew,
    message: String?,
    body: String?,
    imageUrl: Comparable<*>?,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Continuation<Unit>, Any?> {
    val service = service
    val message = message
    val body = body
    val imageUrl = imageUrl

    @Suppress("UNCHECKED_CAST")
    @Override
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // Each call gets its own instance, so one run's continuation is never bound to another's
        // task.
        return NotificationTask(service, message, body, imageUrl, completion as Continuation<Any?>) as Continuation<Unit>
    }

    @Override
    override fun invoke(scope: Any?, completion: Continuation<Unit>): Any? {
        val task = create(scope, completion) as NotificationTask
        task.invokeSuspend(Result.success(Unit))
        return Unit
    }

    @Override
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // A null imageUrl stays null here, so the null branch below handles it.
        val imageUrl = this.imageUrl?.toString()
        // Truncating the current time to Int gives the notification id; calls in different
        // milliseconds normally get different ids, so a new notification doesn't replace an
        // earlier one.
        val obj = System.currentTimeMillis().toInt()
        val bitmap: Bitmap? = if (imageUrl == null) {
            null
        } else {
            try {
                // A failure to connect or read falls back to null, and decodeStream also yields
                // null for data it can't decode, so the notification is posted without a picture.
                BitmapFactory.decodeStream(URL(imageUrl).openConnection().getInputStream())
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
        val intent = Intent(service, StartActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("Push Notification", message)
        val pendingIntent = PendingIntent.getActivity(service, 0,
            intent,
            PendingIntent.FLAG_IMMUTABLE)
        val system: Any? = service.getSystemService("notification")
        val _notificationManager = system as NotificationManager
        // Notification channels exist only from API 26; below that the channel id given to the
        // builder is ignored.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannelHelper.prepare()
            _notificationManager.createNotificationChannel(
                NotificationChannelHelper.channel()
            )
        }
        val notificationBuilder = NotificationCompat.Builder(
            service, "fcm_channel_id")
        notificationBuilder.setContentTitle(message)
        notificationBuilder.setContentText(body)
        notificationBuilder.setSmallIcon(R.drawable.bell)
        // Auto-cancel removes the notification once the user taps it.
        notificationBuilder.setAutoCancel(true)
        notificationBuilder.setContentIntent(pendingIntent)
        val NotificationCompat_BigPictureStyle: BigPictureStyle = BigPictureStyle()
        NotificationCompat_BigPictureStyle.bigPicture(bitmap)
        notificationBuilder.setStyle(NotificationCompat_BigPictureStyle)
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH)
        val build: Notification = notificationBuilder.build()
        _notificationManager.notify(obj, build)
        return Unit
    }
}
