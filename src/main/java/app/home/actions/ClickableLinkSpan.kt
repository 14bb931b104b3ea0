/*
 * A clickable text span whose click action and look are chosen by kind. The target must be the
 * type that kind casts it to, or the cast throws ClassCastException. Kinds 0, 3 and 5 open the
 * help screen and log a help click. Kind 2 shows the consent screen. Kinds 1, 4, 6, 7 and any
 * other value open the store's subscriptions page in a viewer. Only kinds 3 and 5 restyle the link
 * as underlined text in the app theme colour.
 */
package app.home.actions

import android.content.Intent
import android.net.Uri
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import app.backup.AnalyticsKeys
import app.util.EventLogger
import com.example.smartswitchaws.R
import com.example.smartswitchaws.view.activities.CommonSaleActivity
import com.example.smartswitchaws.view.activities.ConsentScreen
import com.example.smartswitchaws.view.activities.HelpActivity
import com.example.smartswitchaws.view.activities.LocalTransferActivity
import com.example.smartswitchaws.view.activities.NewYearSaleActivity
import com.example.smartswitchaws.view.activities.PhoneCloneSendReceive
import com.example.smartswitchaws.view.activities.PremiumScreen2
import com.example.smartswitchaws.view.activities.PremiumScreenLatest
import com.example.smartswitchaws.view.activities.PremiumScreenNew

/**
 * The target and kind are fixed when the span is built, so each instance always performs the same
 * action when clicked.
 */
class ClickableLinkSpan(private val target: Any, private val kind: Int) : ClickableSpan() {
    override fun onClick(widget: View) {
        when (kind) {
            // Here the target is a PeerViewModel used as a fragment. The slide-in animation is
            // skipped when the fragment has no activity, and the event is logged after the help
            // screen starts.
            0 -> {
                val fragment = target as PeerViewModel
                fragment.startActivity(Intent(fragment.requireContext(), HelpActivity::class.java))
                fragment.activity?.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top)
                EventLogger(fragment.requireContext(), 25).logEvent(AnalyticsKeys.HELP_CLICKED_FRAGMENT, "true ")
            }
            // If the viewer cannot start, for example when no app can handle the link, the
            // exception is swallowed, so the tap does nothing instead of crashing.
            1 -> {
                val activity = target as CommonSaleActivity
                try {
                    activity.startActivity(Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/account/subscriptions")))
                } catch (unused: Exception) {
                }
            }
            2 -> {
                (target as ConsentScreen).showConsentScreen()
            }
            // Kinds 3 and 5 log the click before they start the help screen, while kind 0 logs it
            // after.
            3 -> {
                val activity2 = target as LocalTransferActivity
                EventLogger(activity2, 25).logEvent(AnalyticsKeys.HELP_CLICKED_ACTIVITY, "true ")
                activity2.startActivity(Intent(activity2, HelpActivity::class.java))
            }
            4 -> {
                val activity3 = target as NewYearSaleActivity
                try {
                    activity3.startActivity(Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/account/subscriptions")))
                } catch (unused2: Exception) {
                }
            }
            5 -> {
                val activity4 = target as PhoneCloneSendReceive
                EventLogger(activity4, 25).logEvent(AnalyticsKeys.HELP_CLICKED_ACTIVITY, "true ")
                activity4.startActivity(Intent(activity4, HelpActivity::class.java))
            }
            6 -> {
                val activity5 = target as PremiumScreen2
                try {
                    activity5.startActivity(Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/account/subscriptions")))
                } catch (unused3: Exception) {
                }
            }
            7 -> {
                val activity6 = target as PremiumScreenLatest
                try {
                    activity6.startActivity(Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/account/subscriptions")))
                } catch (unused4: Exception) {
                }
            }
            else -> {
                val activity7 = target as PremiumScreenNew
                try {
                    activity7.startActivity(Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/account/subscriptions")))
                } catch (unused5: Exception) {
                }
            }
        }
    }

    /**
     * The super call runs first so the default link styling applies. Kinds 3 and 5 then force
     * underlining and swap in the theme colour, resolved through the target activity.
     */
    override fun updateDrawState(ds: TextPaint) {
        when (kind) {
            3 -> {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
                ds.color = ContextCompat.getColor(target as LocalTransferActivity, R.color.colorAppTheme)
            }
            5 -> {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
                ds.color = ContextCompat.getColor(target as PhoneCloneSendReceive, R.color.colorAppTheme)
            }
            else -> super.updateDrawState(ds)
        }
    }
}
