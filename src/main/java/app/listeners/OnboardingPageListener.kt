/*
 * Reacts to page changes on an onboarding ViewPager, with action choosing which host activity it
 * drives. With action 0 the host is an OnboardingActivity whose current page and indicators are
 * updated. Any other action treats the host as OnBoardingActivity1: it updates that class's static
 * page, swaps the dot images and, for users who are not premium or rewarded, sets up a native ad
 * on pages 1 to 3. The native ad depends on shared state in NativeAdPresenter and on the
 * activity's adFlag, which stops the ad being set up again once it is shown.
 */
package app.listeners

import android.util.Log
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.example.smartswitchaws.R
import com.example.smartswitchaws.app.App
import com.example.smartswitchaws.view.activities.OnboardingActivity
import com.example.smartswitchaws.view.activities.on_boardings.fragments.OnBoardingActivity1
import androidx.core.content.ContextCompat
import app.onboarding.NativeAdCallback
import app.onboarding.NativeAdClickListener
import ads.NativeAdPresenter
import app.listeners.ScreenTimer as SlideTimer

class OnboardingPageListener(
    val host: ActivityHost,
    val action: Int,
) : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageScrollStateChanged(position: Int) {
    }

    override fun onPageSelected(position: Int) {
        when (action) {
            0 -> {
                // The cast is unchecked, so a host that is not an OnboardingActivity throws
                // ClassCastException. The action must match the host's real type.
                val activity = host as OnboardingActivity
                activity.currentPage = position
                activity.updateIndicators()
            }

            else -> {
                OnBoardingActivity1.setCurrentPage(position)
                val activity = host as OnBoardingActivity1
                // showDots(2) runs every time page 1 is selected, not only the first time.
                if (position == 1) {
                    activity.showDots(2)
                }
                // A negative entry means the page has no dot, so the dots are left as they are.
                // Example: if page 3 maps to 2, all dotCount dots are reset to inactive and then
                // dots[2] is made active.
                val dotIndex = activity.positionToDotIndex[position]
                var index = 0
                if (dotIndex >= 0) {
                    val count = activity.dotCount
                    while (index < count) {
                        activity.dots[index].setImageDrawable(
                            ContextCompat.getDrawable(
                                activity,
                                R.drawable.inactive_dot
                            )
                        )
                        index++
                    }
                    activity.dots[dotIndex].setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.active_dot))
                }
                if (!activity.isPremiumOrRewarded) {
                    if (position == 1 || position == 2 || position == 3) {
                        Log.e("TAG", "onPageSelected: $position")
                        Log.e("TAG", "showFullScreenNative1: 1")
                        // When native ads are disabled, nothing is shown and the call is only
                        // logged.
                        if (!App.isNativeAdEnabled) {
                            Log.e("TAG", "showFullScreenNative: 45")
                        } else if (activity.adFlag) {
                            Log.e("TAG", "showFullScreenNative1: 2")
                        } else {

                            activity.binding.nativeAdLayout.visibility = View.VISIBLE
                            NativeAdPresenter.nativeAdCallback =
                                NativeAdCallback(activity, 3)
                            // The card is shown, the ad populated and the timer started only while
                            // isLoadingNative is true. Otherwise only the layout is made visible
                            // and the close button is wired up.
                            if (NativeAdPresenter.isLoadingNative) {
                                Log.e("TAG", "showFullScreenNative1: 4")
                                activity.binding.nativeAdCard.visibility = View.VISIBLE
                                activity.adFlag = true
                                NativeAdPresenter.populateNativeAd(activity, activity.binding.nativeAdFrame)
                                val timer = SlideTimer(activity)
                                // The timer is stored on the activity so the activity keeps a
                                // reference to the running timer.
                                activity.extraPagerState = timer
                                timer.start()
                            }
                            activity.binding.btnCloseAd.setOnClickListener(
                                NativeAdClickListener(
                                    activity,
                                    2
                                )
                            )
                        }
                    }
                } else {
                    // INVISIBLE keeps the container's space in the layout, unlike GONE.
                    activity.binding.adContainer.visibility = View.INVISIBLE
                }
            }
        }

    }
}
