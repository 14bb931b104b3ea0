package handlers

import ads.BannerListener
import ads.OpenAdCallback
import android.util.Log
import android.view.View
import app.navigation.AdNextStep
import com.example.smartswitchaws.view.activities.StartActivity

/**
 * The start screen's ad continuations (StartupAdFlow); kind 21 is a first launch, 20 and 19 a
 * returning user. Whatever ad ran (interstitial, app-open), once it is over or missing the
 * screen moves on (StartActivity.moveToMain); the banner slot is shown when its ad loaded and
 * left blank (keeping its space) when not.
 */
class InterstitialAdCallback(private val activity: StartActivity, private val kind: Int) :
    AdNextStep, OpenAdCallback, BannerListener {

    override fun moveNext() {
        proceed("interstitial over")
    }

    override fun onAdDismissed() {
        proceed("app open ad dismissed")
    }

    override fun onAdFailedToShow() {
        proceed("no app open ad")
    }

    override fun onAdLoaded() {
        activity.binding.bannerLay.visibility = View.VISIBLE
    }

    override fun refreshAdapter() {
        // INVISIBLE, not GONE, so the slot keeps its height and the content below does not shift.
        activity.binding.bannerLay.visibility = View.INVISIBLE
    }

    private fun proceed(reason: String) {
        Log.e("StartAds", "$reason (kind $kind)")
        // Once the screen is finishing, a later callback does not start the move again.
        if (!activity.isFinishing) {
            StartActivity.moveToMain(activity)
        }
    }
}
