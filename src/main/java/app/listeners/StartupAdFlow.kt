/*
 * Chooses the start screen's ad path after half a second. The banner is loaded or hidden first.
 * Then first users get a delayed runnable, an app open ad or an interstitial, depending on App
 * flags, and other users follow App.startAdType.
 */
package app.listeners

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import com.example.smartswitchaws.app.App
import com.example.smartswitchaws.view.activities.StartActivity
import app.dispatch.ActivityRunnable
import ads.AdSize2
import ads.AppOpenAdManager
import ads.BannerAds
import ads.InterstitialAdManager
import handlers.InterstitialAdCallback as AppOpenAdCallback
import handlers.InterstitialAdCallback
import kotlinx.coroutines.delay

class StartupAdFlow(private val activity: StartActivity) {
    suspend fun execute() {
        delay(500)
        if (App.showBannerOnStart) {
            val linearLayout: LinearLayout = activity.binding.bannerLay
            BannerAds.loadBanner(activity, linearLayout, App.bannerAdId, AdSize2.MEDIUM, InterstitialAdCallback(activity, 21))
        } else {
            activity.binding.bannerLay.visibility = View.INVISIBLE
        }
        // A missing key reads as true, so a fresh install counts as a first user. Nothing here
        // clears the flag.
        val isFirstUser = activity.getSharedPreferences("my_prefs", 0).getBoolean("firstUserKey", true)
        if (isFirstUser) {
            if (App.firstLaunchDelayed) {
                // Posted on the main looper, so the runnable runs on the main thread after three
                // seconds.
                Handler(Looper.getMainLooper()).postDelayed(ActivityRunnable(activity, 11), 3000L)
            } else if (App.firstLaunchAppOpen) {
                AppOpenAdManager.loadAd(activity, InterstitialAdCallback(activity, 21))
            } else {
                InterstitialAdManager.showInterstitial(activity, InterstitialAdCallback(activity, 21), App.interstitialAdId)
            }
        } else {
            // Values 0 to 2 each pick a path. Any other value starts nothing here.
            val i = App.startAdType
            if (i == 0) {
                InterstitialAdManager.showInterstitial(activity, InterstitialAdCallback(activity, 20), App.interstitialAdId)
            } else if (i == 1) {
                AppOpenAdManager.loadAd(activity, AppOpenAdCallback(activity, 19))
            } else if (i == 2) {
                StartActivity.proceedToNext(activity)
            }
        }
    }
}
