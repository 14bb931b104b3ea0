/*
 * Launches DataSelectionActivity in remote-transfer mode when invoked and logs a REMOTE_TRANSFER
 * analytics event. Every actionType value runs the same code, so the field has no effect on the
 * result. Compared with DataSelectionLauncher, it sets remote_transfer to true, adds no category
 * extra and writes nothing to preferences.
 */
package app.home.actions

import android.app.ActivityOptions
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.util.EventLogger
import app.backup.AnalyticsKeys
import kotlin.jvm.functions.Function0
import androidx.core.app.ActivityOptionsCompat
import com.example.smartswitchaws.fragments.HomeFragment
import com.example.smartswitchaws.view.activities.DataSelectionActivity

/**
 * The Intent is built from activity but started through fragment. The fragment's requireContext
 * call for logging throws IllegalStateException if the fragment is detached.
 */
class RemoteTransferLauncher(
    val fragment: HomeFragment,
    val activity: FragmentActivity,
    val transitionOptions: ActivityOptionsCompat,
    val actionType: Int
) : Function0<Any> {

    override fun invoke(): Any {
        when (actionType) {
            0 -> {
                // The enter transition is whatever ActivityOptionsCompat the caller built,
                // converted to a bundle here.
                fragment.startActivity(
                    Intent(activity, DataSelectionActivity::class.java)
                        .putExtra("remote_transfer", true),
                    transitionOptions.toBundle()
                )
                EventLogger(fragment.requireContext(), 25)
                    .logEvent(AnalyticsKeys.REMOTE_TRANSFER, "true  ")
            }

            1 -> {
                fragment.startActivity(
                    Intent(activity, DataSelectionActivity::class.java)
                        .putExtra("remote_transfer", true),
                    transitionOptions.toBundle()
                )
                EventLogger(fragment.requireContext(), 25)
                    .logEvent(AnalyticsKeys.REMOTE_TRANSFER, "true  ")
            }

            2 -> {
                fragment.startActivity(
                    Intent(activity, DataSelectionActivity::class.java)
                        .putExtra("remote_transfer", true),
                    transitionOptions.toBundle()
                )
                EventLogger(fragment.requireContext(), 25)
                    .logEvent(AnalyticsKeys.REMOTE_TRANSFER, "true  ")
            }

            else -> {
                fragment.startActivity(
                    Intent(activity, DataSelectionActivity::class.java)
                        .putExtra("remote_transfer", true),
                    transitionOptions.toBundle()
                )
                EventLogger(fragment.requireContext(), 25)
                    .logEvent(AnalyticsKeys.REMOTE_TRANSFER, "true  ")
            }
        }
        // Unit satisfies the Any return type of Function0; nothing meaningful is returned.
        return Unit
    }
}
