package app.ads

/**
 * The reward a rewarded ad unlocks (RewardedAdHolder.showRewarded): grantReward runs once the
 * watched ad is over.
 */
interface AdNextStep {
    fun grantReward()
}
