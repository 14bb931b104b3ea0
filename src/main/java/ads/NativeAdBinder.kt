package ads

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.example.smartswitchaws.R
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * Copies a native ad's assets into a template's views, found by the template ids TemplateView
 * uses (primary, secondary, body, cta, icon, media_view); a view the template lacks is skipped and
 * an empty asset hides its view.
 */
internal object NativeAdBinder {
    fun bind(adView: NativeAdView, nativeAd: NativeAd, withMedia: Boolean) {
        // A template lacking the id gives null, and that asset is skipped.
        adView.findViewById<TextView>(R.id.primary)?.let {
            it.text = nativeAd.headline
            adView.setHeadlineView(it)
        }
        adView.findViewById<TextView>(R.id.secondary)?.let {
            val advertiser = nativeAd.advertiser
            // Advertiser wins whenever it is non-null, even when empty, and then the view is
            // hidden.
            it.text = advertiser ?: nativeAd.store
            it.visibility = if (it.text.isNullOrEmpty()) View.GONE else View.VISIBLE
            // The view is registered under whichever asset it shows.
            if (advertiser != null) adView.setAdvertiserView(it) else adView.setStoreView(it)
        }
        adView.findViewById<TextView>(R.id.body)?.let {
            it.text = nativeAd.body
            it.visibility = if (nativeAd.body.isNullOrEmpty()) View.GONE else View.VISIBLE
            adView.bodyView = it
        }
        adView.findViewById<TextView>(R.id.cta)?.let {
            it.text = nativeAd.callToAction
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift.
            it.visibility = if (nativeAd.callToAction.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            adView.setCallToActionView(it)
        }
        adView.findViewById<ImageView>(R.id.icon)?.let {
            val icon = nativeAd.icon
            if (icon != null) {
                it.setImageDrawable(icon.drawable)
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
            // The icon view is registered even when it is hidden.
            adView.setIconView(it)
        }
        if (withMedia) {
            // Without withMedia, no media view is registered and the template's media_view stays
            // unbound.
            adView.findViewById<MediaView>(R.id.media_view)?.let { adView.setMediaView(it) }
        }
        // Registered last, so the SDK sees every asset view set above.
        adView.setNativeAd(nativeAd)
    }
}
