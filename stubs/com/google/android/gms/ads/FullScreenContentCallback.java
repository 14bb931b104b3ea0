// Stand-in for Google Mobile Ads' FullScreenContentCallback (not served here): events of a shown ad.
package com.google.android.gms.ads;

/** Events of a full-screen ad while it is shown. */
public abstract class FullScreenContentCallback {
    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
