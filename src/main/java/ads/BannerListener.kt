package ads

/**
 * Told how a banner load ended: onAdLoaded when the ad is in its container, refreshAdapter when it
 * failed and the screen should put its layout back as it is without an ad.
 */
interface BannerListener {
    /**
     * Called only after the ad view is inside its container.
     */
    fun onAdLoaded()

    /**
     * Called on a failed load instead of onAdLoaded.
     */
    fun refreshAdapter()
}
