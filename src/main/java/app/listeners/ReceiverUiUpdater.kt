package app.listeners

import app.util.EventLogger
import app.backup.AnalyticsKeys
import com.example.smartswitchaws.view.activities.ReceiverActivity

/**
 * Types 0 and 1 hide the waiting animation, type 3 shows the completed transfer state, and any
 * other type changes the back button label.
 */
class ReceiverUiUpdater(
    private val activity: ReceiverActivity,
    private val type: Int
) : Runnable {

    override fun run() {
        when (type) {
            0, 1 -> {
                val animationView = activity.binding.receiverFiless
                // A visibility of 0 is VISIBLE and 4 is INVISIBLE, so an animation that is already
                // hidden or gone is left unchanged.
                if (animationView.visibility == 0) {
                    activity.binding.receiverFiless.visibility = 4
                }
            }
            3 -> {
                // The back button is made INVISIBLE, the progress view GONE (8), and the done view
                // VISIBLE.
                activity.binding.backHomeButton.visibility = 4
                activity.binding.transferProgressView.visibility = 8
                activity.binding.transferDoneView.visibility = 0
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
                // The dialog is dismissed only while the activity is still alive, so a window is
                // never dismissed after its activity has been destroyed.
                activity.waitingDialog?.let { dialog ->
                    if (dialog.isShowing && !activity.isFinishing && !activity.isDestroyed) dialog.dismiss()
                }
            }
            else -> {
                activity.binding.backHomeButton.text = "Back to Home"
            }
        }
    }
}
