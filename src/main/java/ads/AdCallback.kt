package ads

/**
 * A ProgressListener that is also told when the ad could not be shown, with the SDK's error code.
 */
interface AdCallback : ProgressListener {
    /**
     * code is passed on as the SDK reported it; no range is checked.
     */
    fun onAdFailed(code: Int)
}
