// Stand-in for Google Mobile Ads' AdLoader (not served here): every load fails.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

/**
 * Loads native ads. The stand-in never produces one: each loadAd reports a LoadAdError to the
 * AdListener on the main thread, as the SDK does when no ad is available; only an ad a test hands
 * in through [nextNativeAd] is delivered.
 */
public class AdLoader {
    /** Test hook: an ad a test's own code made; the next loadAd delivers it instead of failing. */
    public static NativeAd nextNativeAd;

    private final AdListener adListener;
    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;

    AdLoader(AdListener adListener, NativeAd.OnNativeAdLoadedListener nativeAdListener) {
        this.adListener = adListener;
        this.nativeAdListener = nativeAdListener;
    }

    /** Reports a failed load to the AdListener, if one was given (or a test's ad, see nextNativeAd). */
    public void loadAd(AdRequest request) {
        NativeAd ad = nextNativeAd;
        if (ad != null && nativeAdListener != null) {
            nextNativeAd = null;
            new Handler(Looper.getMainLooper()).post(() -> nativeAdListener.onNativeAdLoaded(ad));
            return;
        }
        AdListener listener = adListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(
                    new LoadAdError(3, "No fill.", "com.google.android.gms.ads")));
        }
    }

    /** Collects the listeners and options of a native ad load. */
    public static class Builder {
        private AdListener adListener;
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;

        /**
         * Context and ad unit ID are ignored in this stub; the SDK loads from that ad unit.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeAdListener = listener;
            return this;
        }

        /**
         * Ignored in this stub.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adListener, nativeAdListener);
        }
    }
}
