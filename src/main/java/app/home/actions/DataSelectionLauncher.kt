/*
 * Runs one of two home-screen launch actions when invoked, picking the flow from actionType.
 * Values 0 to 3 open DataSelectionActivity for a local selection. Every other value, including
 * negatives and anything above 6, opens ActivitySelectConnection in receive mode. Each path starts
 * the activity with the caller's transition bundle and then logs an analytics event through
 * EventLogger. The selection path also writes PHONE_CLONE = false into the "my_prefs" store, while
 * the connection path leaves that store untouched. Because it implements Function0<Any>, an
 * instance can be stored and called later as a no-argument callback.
 */
package app.home.actions

import android.app.ActivityOptions
import android.content.Intent
import app.util.EventLogger
import app.backup.AnalyticsKeys
import kotlin.jvm.functions.Function0
import androidx.core.app.ActivityOptionsCompat
import com.example.smartswitchaws.fragments.HomeFragment
import com.example.smartswitchaws.view.activities.ActivitySelectConnection
import com.example.smartswitchaws.view.activities.DataSelectionActivity

/**
 * fragment supplies both the context and the startActivity call, so it must still be attached when
 * invoke runs; otherwise requireContext throws IllegalStateException. transitionOptions is turned
 * into a bundle on every call.
 */
class DataSelectionLauncher(
    val fragment: HomeFragment,
    val transitionOptions: ActivityOptionsCompat,
    val actionType: Int
) : Function0<Any> {

    override fun invoke(): Any {
        // Cases 0 to 3 are identical to one another, as are 4, 5, 6 and else. Changing one flow
        // means editing every branch of its group; for example, actionType 2 and 3 give exactly
        // the same result.
        when (actionType) {
            0 -> {
                // The Intent gets the nullable fragment.context, while the logging and preference
                // steps below use requireContext.
                val ctx = fragment.context
                // category 0 and remote_transfer false mark this as a local selection.
                // RemoteTransferLauncher starts the same activity with remote_transfer true and no
                // category extra.
                fragment.startActivity(
                    Intent(ctx, DataSelectionActivity::class.java)
                        .putExtra("category", 0)
                        .putExtra("remote_transfer", false),
                    transitionOptions.toBundle()
                )
                EventLogger(fragment.requireContext(), 25)
                    .logEvent(AnalyticsKeys.DATA_SELECTION, "true")

                // Mode 0 is Context.MODE_PRIVATE. apply() queues the write asynchronously, so the
                // flag is visible in memory at once but may reach disk only after the new activity
                // has started.
                val prefs = fragment.requireContext().getSharedPreferences("my_prefs", 0)
                val editor = prefs.edit()
                editor.putBoolean("PHONE_CLONE", false)
                editor.apply()
            }

            1 -> {
                val ctx = fragment.context
                fragment.startActivity(
                    Intent(ctx, DataSelectionActivity::class.java)
                        .putExtra("category", 0)
                        .putExtra("remote_transfer", false),
                    transitionOptions.toBundle()
                )
                EventLogger(fragment.requireContext(), 25)
                    .logEvent(AnalyticsKeys.DATA_SELECTION, "true")

                val prefs1 = fragment.requireContext().getSharedPreferences("my_prefs", 0)
                val editor1 = prefs1.edit()
                editor1.putBoolean("PHONE_CLONE", false)
                editor1.apply()
            }

            2 -> {
                val ctx = fragment.context
                fragment.startActivity(
                    Intent(ctx, DataSelectionActivity::class.java)
                        .putExtra("category", 0)
                        .putExtra("remote_transfer", false),
                    transitionOptions.toBundle()
                )
                EventLogger(fragment.requireContext(), 25)
                    .logEvent(AnalyticsKeys.DATA_SELECTION, "true")

                val prefs2 = fragment.requireContext().getSharedPreferences("my_prefs", 0)
                val editor2 = prefs2.edit()
                editor2.putBoolean("PHONE_CLONE", false)
                editor2.apply()
            }

            3 -> {
                val ctx = fragment.context
                fragment.startActivity(
                    Intent(ctx, DataSelectionActivity::class.java)
                        .putExtra("category", 0)
                        .putExtra("remote_transfer", false),
                    transitionOptions.toBundle()
                )
                EventLogger(fragment.requireContext(), 25)
                    .logEvent(AnalyticsKeys.DATA_SELECTION, "true")

                val prefs3 = fragment.requireContext().getSharedPreferences("my_prefs", 0)
                val editor3 = prefs3.edit()
                editor3.putBoolean("PHONE_CLONE", false)
                editor3.apply()
            }

            // Unlike cases 0 to 3, nothing is written to preferences here, so any PHONE_CLONE
            // value left by an earlier action stays as it was.
            4 -> {
                val ctx = fragment.requireContext()
                // The connection screen gets the fixed value local_transfer_receive under the
                // receiver_user key.
                fragment.startActivity(
                    Intent(ctx, ActivitySelectConnection::class.java)
                        .putExtra("receiver_user", "local_transfer_receive"),
                    transitionOptions.toBundle()
                )
                EventLogger(fragment.requireContext(), 25)
                    .logEvent(AnalyticsKeys.LOCAL_TRANSFER, "true")
            }

            5 -> {
                val ctx = fragment.requireContext()
                fragment.startActivity(
                    Intent(ctx, ActivitySelectConnection::class.java)
                        .putExtra("receiver_user", "local_transfer_receive"),
                    transitionOptions.toBundle()
                )
                EventLogger(fragment.requireContext(), 25)
                    .logEvent(AnalyticsKeys.LOCAL_TRANSFER, "true")
            }

            6 -> {
                val ctx = fragment.requireContext()
                fragment.startActivity(
                    Intent(ctx, ActivitySelectConnection::class.java)
                        .putExtra("receiver_user", "local_transfer_receive"),
                    transitionOptions.toBundle()
                )
                EventLogger(fragment.requireContext(), 25)
                    .logEvent(AnalyticsKeys.LOCAL_TRANSFER, "true")
            }

            else -> {
                val ctx = fragment.requireContext()
                fragment.startActivity(
                    Intent(ctx, ActivitySelectConnection::class.java)
                        .putExtra("receiver_user", "local_transfer_receive"),
                    transitionOptions.toBundle()
                )
                EventLogger(fragment.requireContext(), 25)
                    .logEvent(AnalyticsKeys.LOCAL_TRANSFER, "true")
            }
        }
        // Unit is returned only to satisfy the Any result type; callers get no status back.
        return Unit
    }
}
