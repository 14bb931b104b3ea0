/*
 * Handles clicks on the send screen by branching on an integer action code fixed at construction.
 * Code 0 closes the activity's dialog and reveals the banner container, and codes 2 and 3 both
 * call onBackPressed. Every other code shows an interstitial through InterstitialAdManager with
 * two SendActivityHandler callbacks, then logs a click event.
 */
package app.listeners

import android.view.View
import app.backup.AnalyticsKeys
import app.util.EventLogger
import ads.InterstitialAdManager
import com.example.smartswitchaws.view.activities.SendActivity

/**
 * Each listener instance is tied to one action; any value other than 0 to 4 falls through to the
 * else branch.
 */
class SendClickListener(  val activity: SendActivity, val action: Int
) : View.OnClickListener {


    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                // For a null dialog, the safe call yields null, so the check is false and nothing
                // is dismissed.
                if (activity.dialog?.isShowing == true) {
                    activity.dialog?.dismiss()
                }
                // Visibility is only written when the container is not already visible.
                if (activity.getBinding().bannerContainer.visibility != View.VISIBLE) {
                    activity.getBinding().bannerContainer.visibility = View.VISIBLE

                }
            }
            // Shows the interstitial, then logs the click; the activity flag picks which event key is logged
            1 -> {
                InterstitialAdManager.showInterstitialWithCallbacks(
                    SendActivityHandler(activity, 2),
                    SendActivityHandler(activity, 3),
                    activity,
                    InterstitialAdManager.appValueI,
                    true
                )
                if (activity.isPrimaryMode)
                    EventLogger(activity, 25)
                        .logEvent(AnalyticsKeys.actionOneEvent, "true")
                else
                    EventLogger(activity, 25)
                        .logEvent(AnalyticsKeys.actionOneAltEvent, "true")
            }

            2->{
                activity.onBackPressed()

            }
            3->{
                activity.onBackPressed()

            }
            4->{
                // Follows the same pattern as code 1 but hands the callbacks handler codes 0 and
                // 1, and logs the action-four keys.
                InterstitialAdManager.showInterstitialWithCallbacks(
                    SendActivityHandler(activity, 0),
                    SendActivityHandler(activity, 1),
                    activity,
                    InterstitialAdManager.appValueI,
                    true
                )
                if (activity.isPrimaryMode)
                    EventLogger(activity, 25)
                        .logEvent(AnalyticsKeys.actionFourEvent, "true")
                else
                    EventLogger(activity, 25)
                        .logEvent(AnalyticsKeys.actionFourAltEvent, "true")
            }
            else -> {
                // Reached for 5, negatives or any other unmatched code; the callbacks get handler
                // codes 7 and 8.
                InterstitialAdManager.showInterstitialWithCallbacks(
                    SendActivityHandler(activity, 7),
                    SendActivityHandler(activity, 8),
                    activity,
                    InterstitialAdManager.appValueI,
                    true
                )
                if (activity.isPrimaryMode)
                    EventLogger(activity, 25)
                        .logEvent(AnalyticsKeys.otherActionEvent, "true")
                else
                    EventLogger(activity, 25)
                        .logEvent(AnalyticsKeys.otherActionAltEvent, "true")
            }
        }
    }


}
