package ads

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

/**
 * Banners and the plain native ad of the transfer screens. A container gets its ad once it has
 * loaded; when there is none (failed load, premium or rewarded user) the container is hidden, as
 * the screens do themselves when ads are off.
 */
object BannerAdManager {
    private const val TAG = "BANNER_ADS"

    /** Banner unit of the medium rectangle; empty until the ads config names one. */
    var largeAdUnitId: String = ""

    /** Native unit of showNativeAd; empty until the ads config names one. */
    var nativeAdUnitId: String = ""

    /**
     * Loads a medium rectangle banner into container, from adUnitId or else largeAdUnitId.
     * placement only tells the calling screen apart in the log.
     */
    fun loadMediumBanner(activity: Activity, container: ViewGroup, adUnitId: String? = null, placement: Any? = null) {
        // Only a null adUnitId falls back to largeAdUnitId; an empty string is used as it is.
        loadBanner(activity, container, adUnitId ?: largeAdUnitId, AdSize.MEDIUM_RECTANGLE, placement)
    }

    /** Loads a standard banner into container; placement only tells the screen apart in the log. */
    fun loadAd(activity: Activity, container: ViewGroup, adUnitId: String?, placement: Any?) {
        // The standard banner uses the same fallback unit as the medium rectangle.
        loadBanner(activity, container, adUnitId ?: largeAdUnitId, AdSize.BANNER, placement)
    }

    /** Loads a medium native ad into container (BannerAds.loadNativeAd). */
    fun showNativeAd(activity: Activity, container: ViewGroup) {
        // The container is shown only when the ad loads and is hidden on failure.
        BannerAds.loadNativeAd(activity, container, nativeAdUnitId, AdSize2.MEDIUM, object : ContinueAction {
            override fun onAdLoaded() {
                container.visibility = View.VISIBLE
            }

            override fun onAdFailed() {
                container.visibility = View.GONE
            }
        })
    }

    private fun loadBanner(activity: Activity, container: ViewGroup, adUnitId: String, size: AdSize, placement: Any?) {
        // Returns before any AdView is made, so no request is sent.
        if (isAdFree(activity)) {
            container.visibility = View.GONE
            return
        }
        // A new AdView is made for every call. The container gets it only once it has loaded, so
        // an empty ad frame never shows.
        val adView = AdView(activity)
        adView.setAdSize(size)
        adView.adUnitId = adUnitId
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                // A refresh replaces the banner shown before.
                container.removeAllViews()
                container.addView(adView)
                container.visibility = View.VISIBLE
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                // placement is printed through string interpolation, so null shows as "null".
                Log.e(TAG, "banner ($placement) failed: ${error.message}")
                // Only visibility changes; a banner added earlier stays inside the hidden
                // container.
                container.visibility = View.GONE
            }
        }
        adView.loadAd(AdRequest.Builder().build())
    }
}
