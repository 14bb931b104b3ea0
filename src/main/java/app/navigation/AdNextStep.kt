package app.navigation

/**
 * What a screen does once a full-screen ad is over (FullScreenAdCallback kind 2, and the rewarded
 * ad's RewardedAdHolder.nextStep): moveNext runs after the ad was dismissed or failed to show.
 */
fun interface AdNextStep {
    fun moveNext()
}
