/*
 * Runs one of two local-transfer steps from LocalTransferActivity when invoked as a no-argument
 * function, with the option fixed at construction choosing the step. Option 0 starts data
 * selection for sending, and any other value starts connection selection for receiving. Both start
 * the next screen with the supplied transition options and then log an analytics event.
 */
package app.listeners

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.util.Log
import app.backup.AnalyticsKeys
import app.util.EventLogger
import com.example.smartswitchaws.view.activities.ActivitySelectConnection
import com.example.smartswitchaws.view.activities.DataSelectionActivity
import com.example.smartswitchaws.view.activities.LocalTransferActivity

class LocalTransferOptionsAction(
    val activity: LocalTransferActivity,
    val transitionOptions: androidx.core.app.ActivityOptionsCompat,
    val option: Int
) : () -> Unit {

    override fun invoke() {
        val dest: Context = activity
        val intent: Intent
        when (option) {
            // Sending path: DataSelectionActivity gets category 0 and remote_transfer false, then
            // the PHONE_CLONE flag in my_prefs is cleared through apply, which writes
            // asynchronously.
            0 -> {
                intent = Intent(
                    dest,
                    DataSelectionActivity::class.java
                ).putExtra("category", 0)
                    .putExtra("remote_transfer", false)

                dest.startActivity(intent, transitionOptions.toBundle())

                EventLogger(dest, 25).logEvent(
                    AnalyticsKeys.LOCAL_TRANSFER_SEND,
                    "true"
                )
                val sharedPreferences: SharedPreferences =
                    dest.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
                val editor = sharedPreferences.edit()
                editor.putBoolean("PHONE_CLONE", false)
                editor.apply()
            }

            else -> {
                Log.e("TAG", "onCreate: clicked")

                // Every nonzero option lands here, e.g. 1 or -1, and tags the connection screen
                // with the local_transfer_receive role.
                dest.startActivity(
                    Intent(
                        dest,
                        ActivitySelectConnection::class.java
                    ).putExtra("receiver_user", "local_transfer_receive"),
                    transitionOptions.toBundle()
                )

                EventLogger(dest, 25).logEvent(
                    AnalyticsKeys.LOCAL_TRANSFER_RECEIVE,
                    "true"
                )
            }
        }
    }
}
