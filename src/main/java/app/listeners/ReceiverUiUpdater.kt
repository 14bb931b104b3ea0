/*
 * Applies one UI change to the receiver screen, chosen by the type given at construction; run
 * touches views, so it has to execute on the main thread. Types 0 and 1 hide receiverFiless, 3
 * shows the done view and logs completion, and any other value relabels the back button.
 */
package app.listeners

import android.view.View
import app.util.EventLogger
import app.backup.AnalyticsKeys
import com.example.smartswitchaws.view.activities.ReceiverActivity

class ReceiverUiUpdater(
    private val activity: ReceiverActivity,
    private val type: Int
) : Runnable {

    override fun run() {
        when (type) {
            0, 1 -> {
                val animationView = activity.binding.receiverFiless
                // An animation that is already hidden or gone is left unchanged.
                if (animationView.visibility == View.VISIBLE) {
                    activity.binding.receiverFiless.visibility = View.INVISIBLE
                }
            }
            3 -> {
                activity.binding.backHomeButton.visibility = View.INVISIBLE
                activity.binding.transferProgressView.visibility = View.GONE
                activity.binding.transferDoneView.visibility = View.VISIBLE
                // Exactly one of the two completion events is logged per run, picked by
                // logPrimaryCompletion.
                if (activity.logPrimaryCompletion) {
                    EventLogger(activity, 25).logEvent(
                        AnalyticsKeys.RECEIVE_COMPLETE_PRIMARY,
                        "true",
                    )
                } else {
                    EventLogger(activity, 25).logEvent(
                        AnalyticsKeys.RECEIVE_COMPLETE_SECONDARY,
                        "true",
                    )
                }
                // Skipped when waitingDialog is null; otherwise dismissed only while showing and
                // while the activity is neither finishing nor destroyed.
                activity.waitingDialog?.let { dialog ->
                    if (dialog.isShowing && !activity.isFinishing && !activity.isDestroyed) dialog.dismiss()
                }
            }
            else -> {
                // Visibility is untouched here, so a button hidden by type 3 stays hidden.
                activity.binding.backHomeButton.text = "Back to Home"
            }
        }
    }
}
