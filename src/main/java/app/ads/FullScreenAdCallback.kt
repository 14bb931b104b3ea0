/*
 * Routes the SDK's full-screen events for four ad flows by kind, and each flow updates its own
 * shared holder: App and AnimationState for kind 0, AppOpenAdManager for kind 1,
 * InterstitialAdManager for kind 2 and RewardedAdHolder otherwise. The meaning of owner depends on
 * kind and it is cast where used, so a mismatched pair throws ClassCastException. Kind 0 needs an
 * App, kind 1 an OpenAdCallback and kind 2 an AdNextStep or null, while the rewarded failure and
 * show branches need a String used as an event-name prefix. On dismissal or show failure every
 * flow clears its stored ad, and all but kind 0 hand control onward.
 */
package app.ads

import ads.AppOpenAdManager
import ads.InterstitialAdManager
import ads.OpenAdCallback
import ads.RewardedAdHolder
import android.os.Handler
import android.util.Log
import app.backup.AnimationState
import app.dispatch.ActionRunnable
import app.navigation.AdNextStep
import app.util.EventLogger
import com.example.smartswitchaws.app.App
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

// kind: 0 = resume ad of the App, 1 = open ad, 2 = main interstitial, anything else = rewarded ad
class FullScreenAdCallback(val owner: Any?, val kind: Int) : FullScreenContentCallback() {

    override fun onAdClicked() {
        // Kind 3 is matched by number only in clicks and impressions; in the other callbacks any
        // kind other than 0, 1 or 2 takes the rewarded branch, and kind 1 clicks are ignored.
        when (kind) {
            1 -> {}
            3 -> Log.d("ADS_MANAGER", "Rewarded Ad was clicked.")
            else -> super.onAdClicked()
        }
    }

    override fun onAdDismissedFullScreenContent() {
        when (kind) {
            0 -> {
                Log.e(FullScreenAdCallback::class.java.simpleName, "Ad dismissed fullscreen content.")
                AnimationState.appOpenAd = null
                (owner as App).isAdShowing = false
            }

            1 -> {
                Log.e("OpenAd", "Ad dismissed fullscreen content.")
                // isLoaded is cleared only after owner.onAdDismissed runs, so that callback still
                // sees it true; the failure path below clears it first.
                AppOpenAdManager.appOpenAd = null
                AppOpenAdManager.timeoutJob?.cancel()
                AppOpenAdManager.isShowing = false
                (owner as OpenAdCallback).onAdDismissed()
                AppOpenAdManager.isLoaded = false
            }

            2 -> {
                super.onAdDismissedFullScreenContent()
                Log.e("TATATATAT", "called after 2")
                Log.e("ADS_MANAGER", "Main Insterstitial Dismissed.")
                // With a null owner the interstitial is only cleared and no next step runs.
                InterstitialAdManager.mainAd = null
                (owner as AdNextStep?)?.moveNext()
            }

            else -> {
                Log.d("ADS_MANAGER", "Rewarded Ad dismissed fullscreen content.")
                RewardedAdHolder.rewardedAd = null
                Log.e("ADS_MANAGER", "performAction: Moving next")
                // The next step runs first, and ActionRunnable(1) follows one second later on the
                // looper of the calling thread, which the no-argument Handler binds to.
                RewardedAdHolder.nextStep?.moveNext()
                Handler().postDelayed(ActionRunnable(1), 1000)
            }
        }
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        when (kind) {
            0 -> {
                Log.e(
                    FullScreenAdCallback::class.java.simpleName.toString(),
                    "error showing ${adError.message}"
                )
                AnimationState.appOpenAd = null
                (owner as App).isAdShowing = false
            }

            1 -> {
                Log.e("OpenAd", "error showing ${adError.message}")
                AppOpenAdManager.appOpenAd = null
                AppOpenAdManager.timeoutJob?.cancel()
                AppOpenAdManager.isShowing = false
                AppOpenAdManager.isLoaded = false
                (owner as OpenAdCallback).onAdFailedToShow()
            }

            2 -> {
                super.onAdFailedToShowFullScreenContent(adError)
                Log.e("TATATATAT", "called after 1")
                Log.e("ADS_MANAGER", "Main Insterstitial Failed to Show ${adError.message}")
                InterstitialAdManager.mainAd = null
                (owner as AdNextStep?)?.moveNext()
            }

            else -> {
                Log.e("ADS_MANAGER", "Rewarded Ad failed to show fullscreen content.")
                RewardedAdHolder.rewardedAd = null
                // Requires RewardedAdHolder.activity to be set; the event name is owner plus a
                // suffix, so owner backup gives backup_show_failed89.
                EventLogger(RewardedAdHolder.activity!!, 25).logEvent((owner as String) + "_show_failed89", "true")
                Log.e("ADS_MANAGER", "performAction: Moving next")
                RewardedAdHolder.nextStep?.moveNext()
                Handler().postDelayed(ActionRunnable(1), 1000)
            }
        }
    }

    override fun onAdImpression() {
        when (kind) {
            3 -> Log.d("ADS_MANAGER", "Rewarded Ad recorded an impression.")
            else -> super.onAdImpression()
        }
    }

    override fun onAdShowedFullScreenContent() {
        when (kind) {
            0 -> {
                (owner as App).isAdShowing = true
                Log.e(FullScreenAdCallback::class.java.simpleName, "Ad showed fullscreen content.")
            }

            1 -> {
                AppOpenAdManager.isShowing = true
                // The timeout job is cancelled in every kind-1 outcome: show, dismissal and
                // failure.
                AppOpenAdManager.timeoutJob?.cancel()
                AppOpenAdManager.isLoaded = true
                Log.e("OpenAd", "Ad showed fullscreen content.")
            }

            2 -> {
                super.onAdShowedFullScreenContent()
                Log.e("ADS_MANAGER", "Main Insterstitial Shown.")
            }

            else -> {
                // Same activity precondition as the failure path; success is logged under owner
                // plus _show_success89.
                EventLogger(RewardedAdHolder.activity!!, 25)
                    .logEvent((owner as String) + "_show_success89", "true")
                Log.d("ADS_MANAGER", "Rewarded Ad showed fullscreen content.")
            }
        }
    }
}
