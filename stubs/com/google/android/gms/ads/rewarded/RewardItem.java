// Stand-in for Google Mobile Ads' RewardItem (not served here): the reward a user earned.
package com.google.android.gms.ads.rewarded;

/** The amount and type of an earned reward. */
public interface RewardItem {
    /** The reward of an ad unit that names none: amount 0, empty type (as in the SDK). */
    RewardItem DEFAULT_REWARD = new RewardItem() {
        @Override
        public int getAmount() {
            return 0;
        }

        @Override
        public String getType() {
            return "";
        }
    };

    int getAmount();

    String getType();
}
