package app.transitions

import ads.ProgressListener
import android.content.Intent
import com.example.smartswitchaws.view.activities.CommonSaleActivity
import com.example.smartswitchaws.view.activities.HomeActivity
import com.example.smartswitchaws.view.activities.LocalTransferActivity
import com.example.smartswitchaws.view.activities.PremiumScreen2

/**
 * What a paywall does once the ad step before leaving it is over (BannerAds.closeAdIfNotPremium);
 * [kind] tells which, [target] is the screen.
 * - 17: CommonSaleActivity's "continue with ads" on a later opening: home.
 * - 18: PremiumScreen2 closed by a user who came for a local transfer: on to
 *   LocalTransferActivity.
 */
class ActivityOptionsHolder(private val target: Any, private val kind: Int) : ProgressListener {

    override fun onAdClosed() {
        when (kind) {
            17 -> {
                // Any kind other than 17 is taken as PremiumScreen2. A target of the wrong type
                // throws ClassCastException.
                val screen = target as CommonSaleActivity
                screen.startActivity(Intent(screen, HomeActivity::class.java))
                // Finishing after starting home drops the paywall from the back stack, so Back
                // from home does not return to it.
                screen.finish()
            }

            else -> {
                val screen = target as PremiumScreen2
                screen.startActivity(
                    Intent(screen, LocalTransferActivity::class.java).putExtra("user", "toLocalTransfer")
                )
                screen.finish()
            }
        }
    }
}
