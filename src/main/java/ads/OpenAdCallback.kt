package ads

/**
 * Continuation of the app-open ad at startup (AppOpenAdManager.loadAd): exactly one of the two
 * runs, when the ad was closed or when there was no ad to show.
 */
interface OpenAdCallback {
    fun onAdDismissed()

    /**
     * Also runs for premium or rewarded users and on load timeout.
     */
    fun onAdFailedToShow()
}
