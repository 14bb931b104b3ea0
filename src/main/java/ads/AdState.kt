package ads

/**
 * Stage of the app-open ad, posted on the default EventBus by AppOpenAdManager;
 * AppOpenAdActivity closes itself on AD_DISMISSED or AD_FAILED.
 */
enum class AdState {
    /**
     * Posted whenever the ad arrives, also when it is kept after the timeout.
     */
    AD_LOADED,
    AD_SHOWED,
    AD_DISMISSED,
    AD_FAILED
}
