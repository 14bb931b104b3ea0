/*
 * Handles the two buttons of the contacts reward dialog by kind. Kind 0 shows the contact_rewarded
 * ad when a network is connected, passing TaskCallback(19, fragment, dialog) as the callback;
 * without a connection it closes the dialog and shows an error message. Any other kind records in
 * preferences where the purchase began, opens PremiumScreen2 and closes the dialog. Each path logs
 * its own analytics event.
 */
package app.media

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.util.Log
import android.view.View
import app.backup.AnalyticsKeys
import app.backup.AnimationState
import app.backup.setPrefBoolean
import app.dispatch.TaskCallback
import app.util.EventLogger
import ads.RewardedAdHolder
import com.example.smartswitchaws.R
import com.example.smartswitchaws.view.activities.PremiumScreen2

class RewardDialogClickListener(private val fragment: ContactsFragment,private val dialog: Dialog, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val connMgr =
                    fragment.requireActivity().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

                // No active network and a network that is not connected both take the offline
                // branch.
                if (connMgr.activeNetworkInfo != null && connMgr.activeNetworkInfo!!.isConnected) {
                    val activity = fragment.activity
                    // A detached fragment skips the ad, but the click event below is still logged.
                    activity?.let {
                        RewardedAdHolder.showRewarded(
                            it,
                            it,
                            "contact_rewarded",
                            TaskCallback(19,fragment,dialog)
                        )
                    }
                } else {
                    if (dialog.isShowing) {
                        // A failed dismiss is only logged, so the message still appears.
                        try {
                            dialog.dismiss()
                        } catch (e: Exception) {
                            Log.e("Dialog Error", "Failed to dismiss dialog: " + e.message)
                        }
                    }
                    AnimationState.showMessage(fragment.requireActivity(), "Something went wrong please try again", R.drawable.icon_wifi)
                }
                EventLogger(fragment.requireContext(), 25).logEvent(AnalyticsKeys.CONTACT_REWARD_WATCH_CLICK,"true ")
            }

            else -> {
                // This flag marks select-all as the source, and the five calls after it set the
                // other flags to false.
                setPrefBoolean(fragment.requireContext(), "purchase_from_select_all",true)
                setPrefBoolean(fragment.requireContext(), "premium_from_top_icon",false)
                setPrefBoolean(fragment.requireContext(), "premium_from_splash",false)
                setPrefBoolean(fragment.requireContext(), "card1",false)
                setPrefBoolean(fragment.requireContext(), "card2",false)
                setPrefBoolean(fragment.requireContext(), "card3",false)
                val owner = fragment
                // The cast throws if the fragment has no context.
                fragment.startActivity(Intent(owner.context as Activity, PremiumScreen2::class.java).putExtra("user_from","contact_rewarded_dialog"))
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
                EventLogger(fragment.requireContext(), 25).logEvent(AnalyticsKeys.CONTACT_REWARD_PREMIUM_CLICK,"true ")
            }
        }
    }
}
