package ads

import android.app.Activity
import android.util.Log
import app.ads.FullScreenAdCallback
import com.example.smartswitchaws.app.App
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * The app-open ad of the start screen. loadAd ends in exactly one call on the caller's
 * OpenAdCallback: onAdDismissed after a shown ad was closed (FullScreenAdCallback kind 1), or
 * onAdFailedToShow when there was no ad in time. Stages are posted as AdState on the default
 * EventBus.
 */
object AppOpenAdManager {
    /** How long the start screen waits for the ad to load before going on without it. */
    private const val LOAD_TIMEOUT_MS = 8000L

    /** A loaded ad not shown yet; cleared once it was shown or failed to show. */
    var appOpenAd: AppOpenAd? = null

    /** Gives up waiting for the load after LOAD_TIMEOUT_MS; cancelled once the ad shows or ends. */
    var timeoutJob: Job? = null

    /** True while the ad is on screen. */
    var isShowing: Boolean = false

    /** True from the ad's showing until it ends (kept by FullScreenAdCallback kind 1). */
    var isLoaded: Boolean = false

    /**
     * Shows the app-open ad over activity, loading it first when none is held. Premium and
     * rewarded users, a failed load and the timeout all go to callback.onAdFailedToShow.
     */
    fun loadAd(activity: Activity, callback: OpenAdCallback) {
        // A call while an ad is on screen fails at once instead of stacking a second ad.
        if (isAdFree(activity) || isShowing) {
            callback.onAdFailedToShow()
            return
        }
        val held = appOpenAd
        if (held != null) {
            // A held ad skips both the load and the timeout.
            show(activity, held, callback)
            return
        }
        // settled makes sure only one of the load result and the timeout goes on.
        var settled = false
        // One timer at a time: a new call cancels the one armed by the previous call.
        timeoutJob?.cancel()
        // Runs on the main thread, where the SDK load callbacks also run, so settled needs no
        // lock.
        timeoutJob = CoroutineScope(Dispatchers.Main).launch {
            // The timer fires 8000 ms after the request starts.
            delay(LOAD_TIMEOUT_MS)
            if (!settled) {
                settled = true
                Log.e("OpenAd", "load timed out")
                EventBus.getDefault().post(AdState.AD_FAILED)
                callback.onAdFailedToShow()
            }
        }
        AppOpenAd.load(activity, App.adUnitIdOpen, AdRequest.Builder().build(),
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    Log.e("OpenAd", "Ad was loaded.")
                    appOpenAd = ad
                    EventBus.getDefault().post(AdState.AD_LOADED)
                    // After the timeout the ad is kept for the next call instead.
                    if (!settled && !activity.isFinishing) {
                        settled = true
                        // settled is set before the show, so a later timeout does nothing. When
                        // the activity is finishing, settled stays false and the timeout reports
                        // the failure instead.
                        show(activity, ad, callback)
                    }
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    Log.e("OpenAd", "error loading: ${loadAdError.message}")
                    EventBus.getDefault().post(AdState.AD_FAILED)
                    // A failure after the timeout only posts AD_FAILED; the callback already ran.
                    if (!settled) {
                        settled = true
                        timeoutJob?.cancel()
                        callback.onAdFailedToShow()
                    }
                }
            })
    }

    private fun show(activity: Activity, ad: AppOpenAd, callback: OpenAdCallback) {
        // Set before show so that close and show-failure events reach callback.
        ad.fullScreenContentCallback = FullScreenAdCallback(callback, 1)
        ad.show(activity)
    }
}
