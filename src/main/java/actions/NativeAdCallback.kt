package actions

import android.view.View
import ads.ContinueAction
import com.example.smartswitchaws.view.activities.OnboardingActivity

/**
 * Outcome of OnboardingActivity's native ad ([kind] 12): the placeholder shimmer stops either
 * way; it makes room for a loaded ad, and when no ad came the ad area is hidden.
 */
class NativeAdCallback(
    private val activity: OnboardingActivity,
    val kind: Int
) : ContinueAction {

    override fun onAdLoaded() {
        activity.binding.shimmerLayout.stopShimmer()
        activity.binding.shimmerLayout.hideShimmer()
        // The ad container is left visible for the loaded ad.
        activity.binding.shimmerLayout.visibility = View.GONE
    }

    override fun onAdFailed() {
        activity.binding.shimmerLayout.stopShimmer()
        activity.binding.shimmerLayout.hideShimmer()
        activity.binding.shimmerLayout.visibility = View.GONE
        // On failure the container goes too, so no empty ad space stays.
        activity.binding.adContainer.visibility = View.GONE
    }
}
