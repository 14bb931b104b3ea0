/*
 * Shows a native ad inside a layout chosen by an XML attribute. The constructor inflates that
 * layout into this frame. onFinishInflate then looks up the child views by id. setNativeAd fills
 * those views from a NativeAd and registers each one with the inner NativeAdView, so it relies on
 * the lookups having already run. It hands the ad to NativeAdView.setNativeAd only after every
 * asset view has been registered.
 */
package com.example.smartswitchaws.ads

import templates.TemplateStyleable
import ads.TemplateStyle

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView


import com.example.smartswitchaws.R
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

class TemplateView : FrameLayout {
    /**
     * Holds the layout resource that is inflated as the template; it is custom_ad_small when the
     * attribute is missing from the XML.
     */
    private var templateType = 0
    private var adView: NativeAdView? = null
    private var headlineView: TextView? = null
    private var advertiserView: TextView? = null
    private var starRatingView: TextView? = null
    private var starRatingImg: ImageView? = null

    private var bodyView: TextView? = null
    private var priceView: TextView? = null
    private var iconView: ImageView? = null
    private var mediaView: MediaView? = null
    private var callToActionView: Button? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val inflater = context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater
        val attributes = context.theme.obtainStyledAttributes(attrs, TemplateStyleable.styleableIds, 0, 0)
        // The typed array is recycled in finally, so it is released even if reading the attribute
        // throws.
        try {
            // index 0 holds the template layout attribute
            val resourceId = attributes.getResourceId(
                0,
                R.layout.custom_ad_small
            )
            this.templateType = resourceId
        } finally {
            attributes.recycle()
        }
        // Attaches the template as a child of this frame, which is why onFinishInflate can find
        // its views with findViewById.
        inflater.inflate(templateType, this)
    }

    public val nativeAdView: NativeAdView?
        get() = this.adView

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Views cast to non-null types must exist in every template layout, or the cast throws.
        // Body, price and media are cast to nullable types and may be absent.
        this.adView = findViewById(R.id.native_ad_view) as NativeAdView
        this.headlineView = findViewById(R.id.primary) as TextView
        this.advertiserView = findViewById(R.id.secondary) as TextView

        this.bodyView = findViewById(R.id.body) as TextView?
        this.priceView = findViewById(R.id.price) as TextView?
        this.starRatingView = findViewById(R.id.star_rating) as TextView
        this.starRatingImg = findViewById(R.id.star_rating_img) as ImageView
        // The rating text starts disabled, and setNativeAd only changes its text and visibility.
        this.starRatingView!!.isEnabled = false
        this.callToActionView = findViewById(R.id.cta) as Button
        this.iconView = findViewById(R.id.icon) as ImageView
        this.mediaView = findViewById(R.id.media_view) as MediaView?
    }

    public @SuppressLint("VisibleForTests")
    fun setNativeAd(nativeAd: NativeAd) {
        val store = nativeAd.store
        val advertiser = nativeAd.advertiser
        val headline = nativeAd.headline
        val price = nativeAd.price

        val body = nativeAd.body
        val cta = nativeAd.callToAction
        val starRating = nativeAd.starRating
        val icon = nativeAd.icon

        // Asset views are registered on the NativeAdView before it receives the ad at the end of
        // this method.
        adView!!.setCallToActionView(callToActionView)
        adView!!.setHeadlineView(headlineView)
        adView!!.setMediaView(mediaView)
        advertiserView!!.visibility = View.VISIBLE
        var secondaryText: String
        // The store text goes in the secondary line only when the advertiser is empty. When both
        // are present the advertiser wins, and when neither is present the line is blank.
        if (!TextUtils.isEmpty(nativeAd.getStore()) && TextUtils.isEmpty(nativeAd.getAdvertiser())) {
            adView!!.setStoreView(advertiserView)
            secondaryText = store.toString()
        } else if (!TextUtils.isEmpty(advertiser)) {
            adView!!.setAdvertiserView(advertiserView)
            secondaryText = advertiser.toString()
        } else {
            secondaryText = ""
        }
        headlineView!!.text = headline
        priceView?.text = price
        callToActionView!!.text = cta
        // A positive rating replaces the secondary line: a rating of 4.5 shows "4.5" in the rating
        // view and hides the advertiser view. A null or zero rating shows the secondary text
        // instead and hides both rating views.
        if (starRating != null && starRating > 0) {
            advertiserView!!.visibility = View.GONE
            starRatingView!!.visibility = View.VISIBLE
            starRatingImg!!.visibility = View.VISIBLE
            starRatingView!!.text = starRating.toFloat().toString()
            adView!!.setStarRatingView(starRatingView)
        } else {
            advertiserView!!.text = secondaryText
            advertiserView!!.visibility = View.VISIBLE
            starRatingView!!.visibility = View.GONE
            starRatingImg?.visibility = View.GONE
        }
        // Without an icon asset the icon view is hidden.
        if (icon != null) {
            iconView!!.visibility = View.VISIBLE
            iconView!!.setImageDrawable(icon.getDrawable())
        } else {
            iconView!!.visibility = View.GONE
        }

        // Templates without a body view skip both the body text and its registration.
        bodyView?.let {
            it.text = body
            adView!!.bodyView = it
        }
        adView!!.setNativeAd(nativeAd)
    }

    fun setStyles(styles: TemplateStyle?) {
        throw NullPointerException()
    }
}
