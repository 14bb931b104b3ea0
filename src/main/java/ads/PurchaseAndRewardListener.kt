/*
 * Handles two unrelated callbacks in one class, both carrying the isSubscription string: a
 * rewarded-ad reward and a Play Billing purchase acknowledgement.
 */
package ads

import android.util.Log
import app.ads.FullScreenAdCallback
import app.callbacks.AppHelper
import app.util.EventLogger
import billing.AppState
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingResult

class PurchaseAndRewardListener(private val isSubscription: String) : OnUserEarnedRewardListener,
    AcknowledgePurchaseResponseListener {
    override fun onUserEarnedReward(rewardItem: RewardItem) {
        val rewardAmount = rewardItem.amount
        val rewardType = rewardItem.type
        Log.d("ADS_MANAGER","User earned the reward rewardAmount:$rewardAmount and rewardType:$rewardType")
        // This only takes effect if RewardedAdHolder still holds an ad, and the callback is
        // swapped in only after the reward is earned.
        RewardedAdHolder.rewardedAd?.fullScreenContentCallback = FullScreenAdCallback(isSubscription,3)

    }

    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        var responseCode = billingResult.responseCode
        // 0 is the Play Billing OK code; EventLogger.instance must be set by then, or the !!
        // throws before the token is saved.
        if (responseCode == 0) {
            EventLogger.instance!!.logEvent("purchase", "PremiumScreen")
            EventLogger.instance!!.logEvent("Subscription_Buy", "InappEvent")
            Log.e("GPlayBuySubscription", "subscription Done")

            AppHelper.saveSubscriptionToken(isSubscription)

        } else {
            Log.d("GPlayBuySubscription", "Failed to acknowledge " + billingResult)
            // Failure is reported only if an activity host is currently set.
            AppState.activityHost?.onPurchaseFailed()

        }


    }
}
