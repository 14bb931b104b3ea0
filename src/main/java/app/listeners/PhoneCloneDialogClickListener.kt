/*
 * Handles a click in the phone clone reward dialog, with the type given at construction choosing
 * the action. Type 0 asks AdManager for a rewarded ad when a network is connected, and otherwise
 * dismisses the dialog and shows a toast. Any other type resets premium-entry preferences, opens
 * PremiumScreen2 and dismisses the dialog. Each path logs its analytics event last.
 */
package app.listeners

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.util.Log
import android.view.View
import app.util.EventLogger
import app.backup.AnalyticsKeys
import app.backup.AnimationState
import app.backup.setPrefBoolean
import app.dispatch.TaskCallback as RewardDialogAction
import com.example.smartswitchaws.view.activities.PhoneCloneActivity
import com.example.smartswitchaws.view.activities.PremiumScreen2

class PhoneCloneDialogClickListener(
    private val activity: PhoneCloneActivity,
    private val dialog: Dialog,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // showedAd records only that showRewarded was called, not that an ad was actually
                // shown or watched.
                var showedAd = false
                if (connectivityManager.activeNetworkInfo != null &&
                    connectivityManager.activeNetworkInfo!!.isConnected) {
                    ads.AdManager.showRewarded(
                        activity,
                        activity,
                        "phoneClone_rewarded",
                        RewardDialogAction(
                            12,
                            activity,
                            dialog
                        )
                    )
                    showedAd = true
                }
                if (!showedAd) {
                    if (dialog.isShowing) {
                        // A failed dismiss is logged and swallowed so the toast below still shows.
                        try {
                            dialog.dismiss()
                        } catch (e: Exception) {
                            Log.e("Dialog Error", "Failed to dismiss dialog: ${e.message}")
                        }
                    }
                    AnimationState.showToast(activity, "Something went wrong please try again", 2131231385)
                }

                // Logged on both the ad path and the no-network path, so this event counts taps on
                // the button, not rewarded views.
                EventLogger(activity, 25).logEvent(
                    AnalyticsKeys.PHONE_CLONE_WATCH_AD,
                    "true ",
                )
            }
            else -> {
                // Of the six flags only purchase_from_select_all ends up true; all six are written
                // before the premium screen starts.
                setPrefBoolean(activity, "purchase_from_select_all", true)
                setPrefBoolean(activity, "premium_from_top_icon", false)
                setPrefBoolean(activity, "premium_from_splash", false)
                setPrefBoolean(activity, "card1", false)
                setPrefBoolean(activity, "card2", false)
                setPrefBoolean(activity, "card3", false)
                activity.startActivity(
                    Intent(activity, PremiumScreen2::class.java)
                        .putExtra("user_from", "phone_clone_rewarded_dialog")
                )
                // Dismissed after startActivity, and unlike type 0 without a try around it.
                if (dialog.isShowing) dialog.dismiss()
                EventLogger(activity, 25).logEvent(
                    AnalyticsKeys.PHONE_CLONE_PREMIUM,
                    "true ",
                )
            }
        }
    }
}
