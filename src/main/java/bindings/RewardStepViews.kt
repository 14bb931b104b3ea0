package bindings

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.example.smartswitchaws.R

/**
 * View binding of activity_setting, SettingActivity's screen: back and premium icons, the premium
 * banner pager with its dot indicator, the settings rows and the version line.
 */
class RewardStepViews private constructor(
    private val rootView: ConstraintLayout,
    @JvmField val backButton: ImageView,
    @JvmField val premiumIcon: ImageView,
    @JvmField val pager: ViewPager2,
    @JvmField val indicatorLayout: LinearLayout,
    @JvmField val premiumLayout: ConstraintLayout,
    @JvmField val languageLayout: ConstraintLayout,
    @JvmField val privacyPolicyLayout: ConstraintLayout,
    @JvmField val rateUsLayout: ConstraintLayout,
    @JvmField val feedbackLayout: ConstraintLayout,
    @JvmField val shareAppLayout: ConstraintLayout,
    @JvmField val termsLayout: ConstraintLayout,
    @JvmField val moreAppsLayout: ConstraintLayout,
    @JvmField val versionText: TextView
) : ViewBinding {

    /** The pager's dot indicator, as the page-change handler names it. */
    @JvmField
    val dotsLayout: LinearLayout = indicatorLayout

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun bind(rootView: View): RewardStepViews = RewardStepViews(
            rootView as ConstraintLayout,
            ViewCompat.requireViewById(rootView, R.id.backButton),
            ViewCompat.requireViewById(rootView, R.id.premiumIcon),
            ViewCompat.requireViewById(rootView, R.id.pager),
            ViewCompat.requireViewById(rootView, R.id.indicatorLayout),
            ViewCompat.requireViewById(rootView, R.id.premiumLayout),
            ViewCompat.requireViewById(rootView, R.id.languageLayout),
            ViewCompat.requireViewById(rootView, R.id.privacyPolicyLayout),
            ViewCompat.requireViewById(rootView, R.id.rateUsLayout),
            ViewCompat.requireViewById(rootView, R.id.feedbackLayout),
            ViewCompat.requireViewById(rootView, R.id.shareAppLayout),
            ViewCompat.requireViewById(rootView, R.id.termsLayout),
            ViewCompat.requireViewById(rootView, R.id.moreAppsLayout),
            ViewCompat.requireViewById(rootView, R.id.versionText)
        )
    }
}
