// Stand-in for Google Mobile Ads' RewardedAd (not served here): never loaded.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.FullScreenContentCallback;

/** A rewarded ad; only a test's own code constructs one. */
public class RewardedAd {
    private FullScreenContentCallback fullScreenContentCallback;

    public RewardedAd() {
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }
}
