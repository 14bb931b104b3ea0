package ads

/**
 * Continuation of a screen after the ad step that stands before a navigation (see
 * BannerAds.closeAdIfNotPremium): onAdClosed runs once the ad is over or was skipped.
 */
interface ProgressListener {
    /**
     * Runs also when the ad is skipped, so the navigation never waits on an ad.
     */
    fun onAdClosed()
}
