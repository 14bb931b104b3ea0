package ads

import android.app.Activity
import android.content.Context
import android.util.Log
import android.widget.Toast
import app.ads.FullScreenAdCallback
import app.navigation.AdNextStep
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/**
 * The rewarded ad that unlocks a feature (contacts select-all, phone clone). The reward is granted
 * through nextStep once a shown ad is over (FullScreenAdCallback kind 3); when no ad can be loaded
 * the user is told so and nothing is granted.
 */
object RewardedAdHolder {
    /** A loaded ad not shown yet; FullScreenAdCallback clears it once used. */
    var rewardedAd: RewardedAd? = null

    /** What runs once the shown ad is over: the reward of the showRewarded call. */
    var nextStep: AdNextStep? = null

    /** The activity the ad was shown over, for FullScreenAdCallback's event log. */
    var activity: Activity? = null

    private var isLoading = false

    /**
     * Shows the rewarded ad over activity, loading it first when none is held, and grants reward
     * after it. tag names the placement in the event log ("<tag>_show_success89").
     */
    fun showRewarded(activity: Activity, context: Context, tag: String, reward: app.ads.AdNextStep) {
        // A held ad is shown at once without loading.
        val held = rewardedAd
        if (held != null) {
            show(activity, held, tag, reward)
            return
        }
        // A call during a running load returns with nothing; its reward is never granted.
        if (isLoading) {
            return
        }
        isLoading = true
        // The unit comes from AdHolder and is empty until the ads config sets it.
        RewardedAd.load(context, AdHolder.rewardedAdUnitId, AdRequest.Builder().build(),
            object : RewardedAdLoadCallback() {
                override fun onAdLoaded(ad: RewardedAd) {
                    isLoading = false
                    rewardedAd = ad
                    // On a finishing activity the ad is kept in rewardedAd for the next call.
                    if (!activity.isFinishing) {
                        show(activity, ad, tag, reward)
                    }
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    isLoading = false
                    Log.e("ADS_MANAGER", "Rewarded Ad failed to load: ${loadAdError.message}")
                    // The user is told, no reward is granted, and isLoading is reset so a retry
                    // can load.
                    Toast.makeText(context, "Something went wrong please try again", Toast.LENGTH_SHORT).show()
                }
            })
    }

    private fun show(activity: Activity, ad: RewardedAd, tag: String, reward: app.ads.AdNextStep) {
        // Kept for FullScreenAdCallback's event log.
        this.activity = activity
        // nextStep is cleared before granting, so the reward runs once even if the step is invoked
        // twice.
        nextStep = AdNextStep {
            nextStep = null
            reward.grantReward()
        }
        ad.fullScreenContentCallback = FullScreenAdCallback(tag, 3)
        // tag is passed on so the reward listener can name the placement.
        ad.show(activity, PurchaseAndRewardListener(tag))
    }
}
