package app.nativead

import ads.AdSize2
import ads.ContinueAction
import ads.NativeAdBinder
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.example.smartswitchaws.ads.TemplateView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * Puts a loaded native ad on screen; kind picks the form. Kind 4 (BannerAds.loadNativeAd) fills
 * the inflated template adView and places it in container; kind 5 (NativeAdInflater) hands the ad
 * to a TemplateView and tells listener, or drops the ad when the activity is gone.
 */
class NativeAdLoadedListener private constructor(
    private val kind: Int,
    private val container: ViewGroup?,
    private val adView: NativeAdView?,
    private val size: AdSize2?,
    private val activity: Activity?,
    private val templateView: TemplateView?,
    private val listener: ContinueAction?
) : NativeAd.OnNativeAdLoadedListener {

    constructor(container: ViewGroup, adView: NativeAdView, size: AdSize2, kind: Int) :
        this(kind, container, adView, size, null, null, null)

    constructor(activity: Activity, templateView: TemplateView?, listener: ContinueAction, kind: Int) :
        this(kind, null, null, null, activity, templateView, listener)

    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        when (kind) {
            4 -> {
                val view = adView!!
                // The small template has no media view.
                NativeAdBinder.bind(view, nativeAd, size != AdSize2.SMALL)
                container!!.removeAllViews()
                container.addView(view)
                container.visibility = View.VISIBLE
            }

            else -> {
                val host = activity!!
                if (host.isDestroyed || host.isFinishing) {
                    nativeAd.destroy()
                    return
                }
                templateView?.setNativeAd(nativeAd)
                listener!!.onAdLoaded()
            }
        }
    }
}
