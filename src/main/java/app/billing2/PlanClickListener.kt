/*
 * Handles clicks on the plans screen, with behaviour fixed by mode. Modes 0 and 1 choose the
 * monthly or yearly row. They label the action text cancel when that row is the owned plan
 * (AnimationState.planIndex) and upgrate otherwise, then call selectPlan. Any other mode acts as
 * the action button. That path needs a connected network and re-clicks purchaseButton when the
 * selection is the owned plan. Otherwise it starts a purchase or an upgrade through
 * BillingManager.
 */
package app.billing2

import databinding.PlansBinding
import com.google.android.material.snackbar.Snackbar

import android.net.ConnectivityManager
import android.util.Log
import android.view.View

import app.backup.AnimationState
import app.backup.logFirebaseEvent

import com.example.smartswitchaws.R
import com.example.smartswitchaws.view.activities.billings.SubscriptionPlansActivity

class PlanClickListener(
    private val binding: PlansBinding,
    private val activity: SubscriptionPlansActivity,
    private val mode: Int
) : View.OnClickListener {

    /**
     * This constructor uses mode 2, which reaches the action-button branch.
     */
    constructor(activity: SubscriptionPlansActivity, binding: PlansBinding) :
        this(binding, activity, 2)

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                if (AnimationState.planIndex == 0) {
                    binding.actionText.text = activity.getString(R.string.cancel)
                } else {
                    binding.actionText.text = activity.getString(R.string.upgrate)
                }
                activity.selectPlan(0)
            }
            1 -> {
                if (AnimationState.planIndex == 1) {
                    binding.actionText.text = activity.getString(R.string.cancel)
                } else {
                    binding.actionText.text = activity.getString(R.string.upgrate)
                }
                activity.selectPlan(1)
            }
            else -> {
                // activeNetworkInfo is null without a network, and then the click does nothing and
                // shows no message.
                val connectivityManager = activity.getSystemService("connectivity") as ConnectivityManager
                val activeNetworkInfo = connectivityManager.activeNetworkInfo
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
                    val currentPlan = AnimationState.planIndex
                    val selectedPos = activity.selectedPosition
                    Log.e("TAG", "onCreate: " + currentPlan + "   selected =  " + selectedPos +
                        "   weeklypos= " + activity.monthlyPosition + "  monthly = " + activity.yearlyPosition)
                    val buy = binding.purchaseButton
                    // When the selected row is the plan already owned, the click goes to
                    // purchaseButton's own handler instead of to BillingManager.
                    if (currentPlan == 0 && activity.selectedPosition == activity.monthlyPosition) {
                        buy.performClick()
                    } else if (currentPlan == 1 && activity.selectedPosition == activity.yearlyPosition) {
                        buy.performClick()
                    } else {
                        val productIndex = activity.selectedPosition
                        try {
                            Log.e("TAG", "goPremium: " + activity.products.size)
                            // Positions are 1-based, so position 2 uses products[1]. Outside 1..5,
                            // a snackbar asks for a plan. With an empty product list, nothing
                            // happens.
                            if (activity.selectedPosition in 1..5) {
                                if (activity.products.isNotEmpty()) {
                                    logFirebaseEvent(activity, "launchingPurchase")
                                    // oneTime always takes a plain purchase. Otherwise a stored
                                    // token or any planIndex other than -1 routes to launchUpgrade
                                    // with the stored token.
                                    if (activity.oneTime) {
                                        val product = activity.products[productIndex - 1]
                                        app.billing2.BillingManager.launchPurchase(activity, product)
                                    } else if (AnimationState.purchaseToken.isNotEmpty() || AnimationState.planIndex != -1) {
                                        Log.e("TAG", "upgrading: ")
                                        val product = activity.products[productIndex - 1]
                                        app.billing2.BillingManager.launchUpgrade(
                                            activity,
                                            product,
                                            AnimationState.purchaseToken
                                        )
                                    } else {
                                        Log.e("TAG", "purchasing: ")
                                        val product = activity.products[productIndex - 1]
                                        app.billing2.BillingManager.launchPurchase(activity, product)
                                    }
                                }
                            } else {
                                Snackbar.make(
                                    activity.binding.root,
                                    "Please select a plan to continue...",
                                    -1
                                )
                                    .show()
                            }
                        } catch (ex: Exception) {
                            // Any exception here is logged and swallowed, including an index past
                            // the end of products.
                            Log.e("exception", "ex:Go : $ex")
                        }
                    }
                }
            }
        }
    }
}
