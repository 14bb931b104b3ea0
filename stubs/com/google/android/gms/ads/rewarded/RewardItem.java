// Stand-in for Google Mobile Ads' RewardItem (not served here): the reward a user earned.
package com.google.android.gms.ads.rewarded;

/** The amount and type of an earned reward. */
public interface RewardItem {
    int getAmount();

    String getType();
}
