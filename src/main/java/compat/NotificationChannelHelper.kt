package compat

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * The notification channel the app's push notifications go to (NotificationTask): id
 * "fcm_channel_id", the id the manifest names as Firebase's default channel. prepare() builds it
 * once; channel() hands it to NotificationManager.createNotificationChannel, which keeps the user's
 * settings of a channel that already exists.
 */
@RequiresApi(Build.VERSION_CODES.O)
object NotificationChannelHelper {

    /**
     * This must equal the default channel id the manifest names, or pushes land in another
     * channel.
     */
    const val CHANNEL_ID = "fcm_channel_id"
    private const val CHANNEL_NAME = "Notifications"

    /**
     * The channel is kept for the process, so every call hands out the same object.
     */
    private var channel: NotificationChannel? = null

    /** Builds the channel unless it is built already. */
    @JvmStatic
    fun prepare() {
        if (channel == null) {
            // Importance is fixed once the system has created the channel. A later change here
            // does not affect an existing channel.
            channel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH)
        }
    }

    /** The channel; prepare() builds it first when it has not run yet. */
    @JvmStatic
    fun channel(): NotificationChannel {
        prepare()
        // This is never null here, because prepare() just ran.
        return channel!!
    }
}
