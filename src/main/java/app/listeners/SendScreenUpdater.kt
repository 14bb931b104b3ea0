/*
 * Applies one of three changes to the send screen, chosen by mode, as a Runnable that touches
 * views and so belongs on the UI thread. Mode 0 hides the confirmation text and mode 1 relabels
 * the home button. Any other mode switches the screen to its finished state and logs a
 * transfer-done event.
 */
package app.listeners

import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.backup.AnalyticsKeys
import app.util.EventLogger
import com.example.smartswitchaws.view.activities.SendActivity

class SendScreenUpdater(private val activity: SendActivity, private val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                if (this.activity.binding.sendSureText.isVisible) {
                    // isInvisible keeps the view's layout space, unlike isGone, so the surrounding
                    // views do not shift.
                    this.activity.binding.sendSureText.isInvisible = true
                }
            }
            1 -> {
                this.activity.binding.homeButton.text = "Back to Home"
            }
            else -> {
                this.activity.binding.homeButton.isInvisible = true
                // The analytics key separates clone transfers from plain send transfers; both log
                // the value "true".
                if (activity.isCloneMode) {
                    EventLogger(activity, 25).logEvent(AnalyticsKeys.CLONE_TRANSFER_DONE, "true")
                } else {
                    EventLogger(activity, 25).logEvent(AnalyticsKeys.SEND_TRANSFER_DONE, "true")
                }
                if (activity.dialog != null && activity.dialog!!.isShowing) {
                    activity.dialog?.dismiss()
                }
                // The progress view is removed from layout while the done view is shown and its
                // animation started.
                activity.binding.progressView.isGone = true
                activity.binding.doneView.isVisible = true
                activity.binding.animationView.playAnimation()
            }
        }
    }
}
