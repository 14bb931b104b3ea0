package ads

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.example.smartswitchaws.R
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * The onboarding native ad: NativeAdLoader loads it, app.tasks2.TaskDispatcher stores it here,
 * and the onboarding pages put it on screen with populateNativeAd.
 */
object NativeAdPresenter {
    /** The loaded ad, or null; a newer ad replaces (and destroys) the older one. */
    @JvmField
    var nativeAd: NativeAd? = null

    /** Run once when the ad arrives, so a page that asked before can show it then. */
    @JvmField
    var nativeAdCallback: (() -> Any?)? = null

    /** True from the start of a load until it fails: an ad is on its way or here. */
    @JvmField
    var isLoadingNative: Boolean = false

    /** True once an ad has arrived. */
    @JvmField
    var isNativeLoaded: Boolean = false

    /**
     * Puts the loaded ad into container as a large template; does nothing while no ad is here
     * (nativeAdCallback shows it once it arrives).
     */
    @JvmStatic
    fun populateNativeAd(activity: Activity, container: ViewGroup) {
        // With no ad, the container keeps its content and visibility.
        val ad = nativeAd ?: return
        val adView = activity.layoutInflater
            .inflate(R.layout.my_native_template_large, container, false) as NativeAdView
        // withMedia is true because the large template has a media view.
        NativeAdBinder.bind(adView, ad, true)
        // Removes an earlier ad view, so only one ad shows.
        container.removeAllViews()
        container.addView(adView)
        container.visibility = View.VISIBLE
    }
}
