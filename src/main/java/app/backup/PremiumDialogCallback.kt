/*
 * Acts as a one-argument callback whose behaviour is chosen by type. Type 0 clears the reward flag
 * and the saved referrer ID. Any other type shows the premium dialog once, only when given true
 * and the animation state is false.
 */
package app.backup

import android.content.Context
import android.util.Log
import app.premium.PurchaseDialogFragment as PremiumDialogFragment
import app.listeners.Action1Callback
import app.listeners.DialogDismissCallback
import com.example.smartswitchaws.view.activities.HomeActivity

class PremiumDialogCallback(val activity: HomeActivity, val type : Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?): Unit {
        when (type) {
            0 -> {
                // Only checks that the argument is null or Void; its value is unused.
                p1 as Void?
                val editor = activity.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).edit()
                editor.putBoolean("reward", false)
                editor.apply()
                val editor2 = activity.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).edit()
                editor2.putString("savedReferrerId", "")
                editor2.apply()
                Log.d("RealtimeDB", "Rewards incremented successfully. New Rewards: ${FreeLimitManager.rewardCount + 1}")
            }
            else -> {
                val success = p1 as Boolean
                // An unset animation state (null) also skips the dialog, as only false passes.
                if (success && AnimationState.state.value == false) {

                    if (activity.isPremiumDialogShowing) {
                        Log.d("TESTTAG", "Premium dialog already showing, skip")
                        return Unit
                    }

                    val dialog = PremiumDialogFragment()
                    dialog.show(activity.supportFragmentManager, "premium")
                    // Set right after show, so later calls return early at the check above.
                    activity.isPremiumDialogShowing = true
                    dialog.onPremiumListener = Action1Callback(activity , 5)
                    dialog.onCloseListener = Action1Callback(activity , 6)
                    dialog.onCheckoutListener = Action1Callback(activity , 7)
                    val supportFragmentManager = activity.supportFragmentManager
                    // Runs the show transaction now, so dialog.dialog exists when the dismiss
                    // listener is attached below.
                    supportFragmentManager.executePendingTransactions()

                    dialog.dialog?.setOnDismissListener(DialogDismissCallback(activity, 0))
                }
            }
        }

        return Unit
    }
}
