package ads

/**
 * Told how a native ad load ended (NativeAdListener, NativeAdInflater, BannerAds.loadNativeAd), so
 * the screen can stop its placeholder shimmer either way.
 */
interface ContinueAction {
    fun onAdLoaded()

    /**
     * NativeAdCallback hides the whole ad area here; BannerAdManager hides the container.
     */
    fun onAdFailed()
}
