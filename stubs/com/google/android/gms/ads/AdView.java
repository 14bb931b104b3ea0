// Stand-in for Google Mobile Ads' AdView (not served here): a banner whose loads all fail.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * A banner view. loadAd never fills it: it reports a LoadAdError to the AdListener on the main
 * thread, as the SDK does when no ad is available; only when a test sets [fillNext] is the next
 * load reported as loaded.
 */
public class AdView extends FrameLayout {
    /** Test hook: set by a test's own code; the next loadAd reports a loaded banner instead of failing. */
    public static boolean fillNext;

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Reports a failed load to the AdListener, if one was set (or a loaded one, see fillNext). */
    public void loadAd(AdRequest request) {
        // No check that ad size and unit ID are set, unlike the SDK, which throws
        // IllegalStateException.
        AdListener listener = adListener;
        if (listener != null && fillNext) {
            fillNext = false;
            new Handler(Looper.getMainLooper()).post(listener::onAdLoaded);
            return;
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(
                    new LoadAdError(3, "No fill.", "com.google.android.gms.ads")));
        }
    }
}
