package app.navigation

import ads.ProgressListener
import android.app.Activity
import android.content.Intent
import android.util.Log
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.example.smartswitchaws.view.activities.HomeActivity
import com.example.smartswitchaws.view.activities.PhoneCloneSendReceive
import com.example.smartswitchaws.view.activities.PremiumScreenLatest
import com.example.smartswitchaws.view.activities.PremiumScreenNew

/**
 * Continuations of the paywall screens; kind names the screen. 17: CommonSaleActivity's billing
 * connection. 19 (PremiumScreenLatest) and 20 (PremiumScreenNew): leaving the paywall after the
 * ad step, to the phone clone screen when the user came for it, else home. 23:
 * SubscriptionPlansActivity after a purchase (BillingManager.billingListener).
 */
class InterstitialLaunchListener(private val activity: Activity, private val kind: Int) :
    BillingClientStateListener, ProgressListener {

    /** The sale screen reads its prices from AppState, so only the outcome is logged here. */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        Log.e("CommonSale", "billing setup finished: ${billingResult.responseCode} ${billingResult.debugMessage}")
    }

    override fun onBillingServiceDisconnected() {
        Log.e("CommonSale", "billing service disconnected")
    }

    override fun onAdClosed() {
        val user = when (kind) {
            19 -> (activity as PremiumScreenLatest).userSource
            else -> (activity as PremiumScreenNew).user
        }
        val next = if (user == "toPhoneCloneSendReceive") {
            Intent(activity, PhoneCloneSendReceive::class.java).putExtra("user", "onBoarding")
        } else {
            Intent(activity, HomeActivity::class.java)
        }
        activity.startActivity(next)
        activity.finish()
    }

    /**
     * Told by the billing callbacks once plan was bought and stored as premium: the plans screen
     * goes home.
     */
    fun onPurchaseCompleted(plan: String) {
        Log.e("d", "Purchase completed: $plan")
        if (activity.isFinishing) {
            return
        }
        activity.startActivity(Intent(activity, HomeActivity::class.java).putExtra("from", "success"))
        activity.finish()
    }
}
