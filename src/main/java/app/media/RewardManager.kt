package app.media

import android.app.Activity
import ads.RewardedAdHolder
import app.ads.AdNextStep

/**
 * The rewarded ad of the contact page's premium dialog (ContactsFragment.showPremiumDialog), shown
 * through [RewardedAdHolder] under the "contact_rewarded" placement.
 */
object RewardManager {

    /**
     * Shows the rewarded ad over [activity], loading it first when none is held, and runs
     * [onReward] once the shown ad is over; when no ad can be loaded the user is told so and
     * [onReward] never runs.
     */
    fun showRewarded(activity: Activity, onReward: () -> Unit) {
        RewardedAdHolder.showRewarded(activity, activity, "contact_rewarded", object : AdNextStep {
            // onReward runs only through grantReward, so nothing that must also happen without a
            // reward belongs in it.
            override fun grantReward() {
                onReward()
            }
        })
    }
}
