package ads

import android.app.Activity
import android.util.Log
import android.view.ViewGroup
import app.tasks2.TaskDispatcher
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAdOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the onboarding native ad into NativeAdPresenter; started from a background scope, the
 * request itself is made on the main thread.
 */
class NativeAdLoader(private val activity: Activity) {

    /**
     * Hops to Main, so flag checks and the request run on the main thread whatever scope calls
     * this.
     */
    suspend operator fun invoke() = withContext(Dispatchers.Main) {
        // One load at a time, none for premium or rewarded users.
        if (NativeAdPresenter.isLoadingNative || isAdFree(activity)) {
            return@withContext
        }
        // Stays true after success, so later calls load nothing; only a failure lets loading start
        // again.
        NativeAdPresenter.isLoadingNative = true
        // onboardingAdUnitId is read at call time, so the ads config must have set it before.
        AdLoader.Builder(activity, onboardingAdUnitId)
            .forNativeAd { nativeAd ->
                // TaskDispatcher.onNativeAdLoaded stores the ad in NativeAdPresenter whatever its
                // kind; the page waiting for it is told afterwards.
                TaskDispatcher(0).onNativeAdLoaded(nativeAd)
                NativeAdPresenter.isNativeLoaded = true
                // Runs after the ad is stored, so the callback can read it from NativeAdPresenter.
                NativeAdPresenter.nativeAdCallback?.invoke()
            }
            .withNativeAdOptions(
                NativeAdOptions.Builder()
                    .setVideoOptions(VideoOptions.Builder().setStartMuted(true).build()).build()
            )
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    Log.e("NativeNew", "onboarding native failed: ${error.message}")
                    // Both flags reset, so the next invoke tries again.
                    NativeAdPresenter.isLoadingNative = false
                    NativeAdPresenter.isNativeLoaded = false
                }
            })
            .build()
            .loadAd(AdRequest.Builder().build())
    }

    companion object {
        /** Native unit of the onboarding pages; empty until the ads config names one. */
        var onboardingAdUnitId: String = ""

        /**
         * Loads a native ad into the shimmer placeholder (BannerAds.loadNativeAd, medium
         * template); onAdLoaded hears how the load ended.
         */
        fun loadNativeAd(activity: Activity, shimmer: ViewGroup, adUnitId: String, onAdLoaded: ContinueAction) {
            // Always uses the medium template, whatever the screen.
            BannerAds.loadNativeAd(activity, shimmer, adUnitId, AdSize2.MEDIUM, onAdLoaded)
        }
    }
}
