package app.premium

import ads.ProgressListener
import android.content.Intent
import com.example.smartswitchaws.view.activities.HomeActivity
import com.example.smartswitchaws.view.activities.LocalTransferActivity
import com.example.smartswitchaws.view.activities.PremiumScreenLatest
import com.example.smartswitchaws.view.activities.PremiumScreenNew

/**
 * Where a paywall goes once the close button's ad step is over (BannerAds.closeAdIfNotPremium).
 * 13: PremiumScreenLatest opened for a local transfer (user "toLocalTransfer") goes on to the
 * local transfer screen. 14: PremiumScreenNew opened from onboarding's continue (user
 * "from_continue_to_home") goes home. The paywall finishes either way.
 */
class ContinueAction(private val screen: Any, private val kind: Int) : ProgressListener {
    override fun onAdClosed() {
        when (kind) {
            13 -> {
                val activity = screen as PremiumScreenLatest
                activity.startActivity(
                    Intent(activity, LocalTransferActivity::class.java).putExtra("user", "toLocalTransfer")
                )
                activity.finish()
            }

            else -> {
                val activity = screen as PremiumScreenNew
                activity.startActivity(Intent(activity, HomeActivity::class.java))
                activity.finish()
            }
        }
    }
}
