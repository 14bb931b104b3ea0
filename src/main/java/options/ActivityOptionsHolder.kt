package options

import android.view.View
import ads.ContinueAction
import com.example.smartswitchaws.fragments.HomeFragment

/**
 * How a native ad load of a screen ended, for the screens R8 grouped under this name; [kind] 11
 * is the home tab's refreshing ad (AdRefreshCoroutine), the only one there is: a loaded ad shows
 * its slot, a failed one hides it until a later refresh fills it.
 */
class ActivityOptionsHolder(private val target: Any, private val kind: Int) : ContinueAction {

    override fun onAdLoaded() {
        // The target must be a HomeFragment or the cast throws; kind is not read.
        val fragment = target as HomeFragment
        // The load may end after the tab's view is gone, or after the user went premium.
        if (fragment.view == null || fragment.stopAdRefresh) {
            return
        }
        fragment.binding.adContainer.visibility = View.VISIBLE
    }

    override fun onAdFailed() {
        val fragment = target as HomeFragment
        // A failed load hides the slot whether or not the user is premium; only a gone view skips
        // it.
        if (fragment.view == null) {
            return
        }
        fragment.binding.adContainer.visibility = View.GONE
    }
}
