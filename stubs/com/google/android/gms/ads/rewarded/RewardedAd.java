// Stand-in for Google Mobile Ads' RewardedAd (not served here): every load fails.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * A rewarded ad. load never produces one: it reports a LoadAdError to the callback on the main
 * thread. Only a test's own code constructs an ad; showing it reports "showed", the reward of
 * getRewardItem, then "dismissed".
 */
public class RewardedAd {
    private FullScreenContentCallback fullScreenContentCallback;

    public RewardedAd() {
    }

    /** Reports a failed load to the callback, on the main thread. */
    public static void load(Context context, String adUnitId, AdRequest request,
            RewardedAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdFailedToLoad(
                new LoadAdError(3, "No fill.", "com.google.android.gms.ads")));
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    /** The reward the ad grants; a test may override it. */
    public RewardItem getRewardItem() {
        return RewardItem.DEFAULT_REWARD;
    }

    /**
     * Reports the ad as shown, the reward as earned and the ad as closed, in that order, on the
     * main thread. The content callback is read at each step, since the earned-reward listener may
     * replace it.
     */
    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        // The activity is ignored and nothing is drawn, unlike the SDK, which shows a full-screen
        // ad.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdShowedFullScreenContent();
            }
            rewardListener.onUserEarnedReward(getRewardItem());
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdDismissedFullScreenContent();
            }
        });
    }
}
