// Stand-in for Google Mobile Ads' InterstitialAd (not served here): never loaded.
package com.google.android.gms.ads.interstitial;

/** An interstitial ad; the app's code only holds one (always null, since no load succeeds). */
public class InterstitialAd {
    public InterstitialAd() {
    }
}
