// Stand-in for Google Mobile Ads' AdListener (not served here): load events of an AdLoader.
package com.google.android.gms.ads;

/** Load events; with the stand-in only onAdFailedToLoad is ever called. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
