// Stand-in for Google Mobile Ads' NativeAd (not served here): never loaded.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

/**
 * A native ad's assets. The stand-in never loads one; a test may construct one (every asset is
 * null) or subclass it to supply assets.
 */
public class NativeAd {
    public NativeAd() {
    }

    public String getHeadline() {
        // Always null in this stub; an SDK ad returns its headline.
        return null;
    }

    public String getBody() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public String getAdvertiser() {
        return null;
    }

    public String getStore() {
        return null;
    }

    public String getPrice() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public Image getIcon() {
        return null;
    }

    public void destroy() {
    }

    /** An image asset. */
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    /** Told when an AdLoader has loaded a native ad (never, with the stand-in). */
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
