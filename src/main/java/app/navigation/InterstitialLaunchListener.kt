package app.navigation

import ads.ProgressListener
import android.app.Activity
import android.content.Intent
import android.util.Log
import app.listeners.BillingListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.example.smartswitchaws.view.activities.CommonSaleActivity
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

    /**
     * Kind 17: once CommonSaleActivity's client is connected, its three subscriptions are asked
     * for; their product details reach the screen's list (BillingListener), from which continue
     * buys. The prices on screen come from AppState.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        Log.e("CommonSale", "billing setup finished: ${billingResult.responseCode} ${billingResult.debugMessage}")
        if (kind != 17 || billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            return
        }
        val screen = activity as CommonSaleActivity
        val products = listOf(screen.monthlyPlanId, screen.sixMonthPlanId, screen.yearlyPlanId).map {
            QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(BillingClient.ProductType.SUBS).build()
        }
        screen.billingClient?.queryProductDetailsAsync(
            QueryProductDetailsParams.newBuilder().setProductList(products).build(), BillingListener(screen)
        )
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
