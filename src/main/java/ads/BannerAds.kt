/*
 * Loads native ads into a given container unless the stored premium flag is set, and reports the
 * outcome through ContinueAction callbacks. Every public loader funnels into loadNativeAd, which
 * picks a template by AdSize2, inflates it and builds an AdLoader. Its NativeAdListener clears the
 * shared AdHolder.isLoading flag, which is set just before each request, so only one request runs
 * at a time. Calls made meanwhile return without loading or notifying anyone. The wrappers differ
 * only in the ContinueAction they pass.
 */
package ads

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import app.nativead.NativeAdLoadedListener
import com.example.smartswitchaws.R
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import android.view.ViewGroup

object BannerAds {
    /**
     * Reads both flags from my_prefs, but both branches call onAdClosed, so the caller always
     * proceeds; the flags only decide whether a log line is written.
     */
    fun closeAdIfNotPremium(
        activity: Activity,
        progressListener: ProgressListener,
        adUnitId: String?,
        tag: String?
    ) {
        val isPremium = activity.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
            .getBoolean("is_premium", false)

        val isReward = activity.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
            .getBoolean("is_reward", false)

        if (isPremium || isReward) {
            progressListener.onAdClosed()
            Log.e("ADS_MANAGER", "premium: ")
        } else {
            progressListener.onAdClosed()
        }
    }
    fun loadNativeAd(
        activity: Activity, frameLayout: ViewGroup, adId: String?,nativeAdSize: AdSize2=AdSize2.MEDIUM,
        listener:
        ContinueAction?=null
    )
    {
        val premium = activity.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
            .getBoolean("is_premium", false)
        // Premium users get the slot collapsed with GONE and no request, and the listener is not
        // called in this case.
        if (premium) {
            frameLayout.visibility = View.GONE
        } else {
            // Skip while another native ad request is still in progress
            if (AdHolder.isLoading) {
            } else
            {

                val inflater = activity.layoutInflater
                // Each AdSize2 value maps to its own template, so SMALL inflates
                // my_native_template_small; the when is exhaustive, so a new size needs a branch
                // here.
                val layout = when (nativeAdSize) {
                    AdSize2.MEDIUM -> R.layout.my_native_template_medium
                    AdSize2.LARGE -> R.layout.my_native_template_large
                    AdSize2.SMALL -> R.layout.my_native_template_small
                }
                // Inflated with attachToRoot false, so the view is not yet in frameLayout; it is
                // handed to NativeAdLoadedListener along with the container.
                val adView = inflater.inflate(layout, frameLayout, false) as NativeAdView

                 // Set before the request is built; only a NativeAdListener created with a value
                 // other than 0 clears it, on load or on failure, so a request that never calls
                 // back keeps later loads blocked.
                 AdHolder.isLoading=true
                val uADLoader = AdLoader.Builder(activity, adId)
                    .forNativeAd(
                        NativeAdLoadedListener(frameLayout, adView, nativeAdSize, 4)
                    )
                    .withNativeAdOptions(
                        NativeAdOptions.Builder()
                            .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT).build()
                    )


                val videoOptions = VideoOptions.Builder().setStartMuted(true).build()
                val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()
                uADLoader.withNativeAdOptions(adOptions)

                // Passing 1 makes the listener reset AdHolder.isLoading and forward onAdLoaded or
                // onAdFailed to the optional listener.
                val adLoader=uADLoader.withAdListener(NativeAdListener(listener,1))
                    .build()
                adLoader.loadAd(AdRequest.Builder().build())
            }
        }


    }

    /**
     * Loads a native ad of the given template size into container; a failed load hides the
     * container.
     */
    fun loadAd(activity: Activity, container: ViewGroup, adId: String?, nativeAdSize: AdSize2) {
        loadNativeAd(activity, container, adId, nativeAdSize, hideOnFailure(container, null))
    }

    /** As loadAd, and runs onLoaded once the ad is in the container. */
    fun loadAdWithListener(
        activity: Activity, container: ViewGroup, adId: String?, nativeAdSize: AdSize2,
        onLoaded: () -> Unit
    ) {
        loadNativeAd(activity, container, adId, nativeAdSize, hideOnFailure(container, onLoaded))
    }

    /** As loadNativeAd, under the name the home screen's refresher calls it by. */
    fun load(
        activity: Activity, container: ViewGroup, adUnitId: String?, nativeAdSize: AdSize2,
        adListener: ContinueAction
    ) {
        loadNativeAd(activity, container, adUnitId, nativeAdSize, adListener)
    }

    /**
     * Loads a native ad into the start screen's banner slot; listener hears onAdLoaded, or
     * refreshAdapter when the load failed.
     */
    fun loadBanner(
        activity: Activity, container: ViewGroup, adId: String?, nativeAdSize: AdSize2,
        listener: BannerListener
    ) {
        // Adapts ContinueAction to BannerListener: a failed load becomes refreshAdapter instead of
        // hiding the container.
        loadNativeAd(activity, container, adId, nativeAdSize, object : ContinueAction {
            override fun onAdLoaded() {
                listener.onAdLoaded()
            }

            override fun onAdFailed() {
                listener.refreshAdapter()
            }
        })
    }

    /**
     * Shared by loadAd and loadAdWithListener: failure collapses the container with GONE, and
     * success runs onLoaded when one was given.
     */
    private fun hideOnFailure(container: ViewGroup, onLoaded: (() -> Unit)?) = object : ContinueAction {
        override fun onAdLoaded() {
            onLoaded?.invoke()
        }

        override fun onAdFailed() {
            container.visibility = View.GONE
        }
    }
}
