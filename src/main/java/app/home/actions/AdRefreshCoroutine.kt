/*
 * Reloads an AdSize2.MEDIUM banner into the home fragment's ad container every 10 seconds while
 * the coroutine is active, and returns as soon as stopAdRefresh is set or shouldRepeat is cleared.
 */
package app.home.actions

import android.util.Log
import android.widget.LinearLayout
import com.example.smartswitchaws.app.App
import com.example.smartswitchaws.fragments.HomeFragment
import ads.AdSize2
import ads.BannerAds
import options.ActivityOptionsHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/** Body of the lifecycle-repeat ad refresher; reloads the ad every 10 s while allowed. */
suspend fun CoroutineScope.adRefreshCoroutine(fragment: HomeFragment) {
    while (isActive) {
        Log.e("TATATAT", "called 1")
        // stopAdRefresh is checked before shouldRepeat, and both are reread on each pass, so a
        // change takes effect after the current 10 s delay.
        if (!fragment.stopAdRefresh) {
            if (fragment.shouldRepeat) {
                Log.e("TATATAT", "called 2")

                BannerAds.load(
                    fragment.requireActivity(),
                    fragment.binding.adContainer as LinearLayout,
                    adUnitId = App.adUnitId,
                    AdSize2.MEDIUM,
                    adListener = ActivityOptionsHolder(fragment, 11)
                )

            } else {
                Log.e("TESTTAG", "repeating ")
                return
            }
            delay(10000)
        } else {
            return
        }
    }
}
