package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.example.smartswitchaws.R

/**
 * View binding of activity_premium_latest, the plan picker of PremiumScreenLatest: monthly,
 * six-month, yearly and referral cards with their titles and prices, two continue buttons, and
 * the close, restore, terms and privacy links.
 */
class PremiumScreenBinding private constructor(
    private val rootView: ConstraintLayout,
    @JvmField val closeButton: ImageView,
    @JvmField val restoreText: TextView,
    @JvmField val monthlyCard: ConstraintLayout,
    @JvmField val monthlyPlanIcon: ImageView,
    @JvmField val monthlyTitleText: TextView,
    @JvmField val monthlyCurrencyText: TextView,
    @JvmField val monthlyPriceText: TextView,
    @JvmField val sixMonthCard: ConstraintLayout,
    @JvmField val sixMonthTitleText: TextView,
    @JvmField val sixMonthCurrencyText: TextView,
    @JvmField val sixMonthPriceText: TextView,
    @JvmField val yearlyCard: ConstraintLayout,
    @JvmField val yearlyPlanIcon: ImageView,
    @JvmField val yearlyTitleText: TextView,
    @JvmField val yearlyCurrencyText: TextView,
    @JvmField val yearlyPriceText: TextView,
    @JvmField val yearlyPerMonthText: TextView,
    @JvmField val yearlyTotalText: TextView,
    @JvmField val referralCard: ConstraintLayout,
    @JvmField val referralTitleText: TextView,
    @JvmField val continueButton: ConstraintLayout,
    @JvmField val continueText: TextView,
    @JvmField val secondaryContinueButton: TextView,
    @JvmField val subscriptionTermsText: TextView,
    @JvmField val termsOfUseText: TextView,
    @JvmField val privacyPolicyText: TextView
) : ViewBinding {

    // PremiumClickListener2 comes from another version of this screen and names the same views
    // differently; these give it the views of this layout.

    /** The monthly card, as the click listener names it. */
    @JvmField
    val monthlyPlanCard: ConstraintLayout = monthlyCard

    /** The six-month card, as the click listener names it. */
    @JvmField
    val sixMonthPlanCard: ConstraintLayout = sixMonthCard

    /** The yearly card, as the click listener names it. */
    @JvmField
    val yearlyPlanCard: ConstraintLayout = yearlyCard

    /** The referral card, as the click listener names it. */
    @JvmField
    val rewardPlanCard: ConstraintLayout = referralCard

    /** The referral card's title, as the click listener names it. */
    @JvmField
    val rewardTitleText: TextView = referralTitleText

    /** The monthly selection mark, as the click listener names it. */
    @JvmField
    val monthlyRadio: ImageView = monthlyPlanIcon

    /** The yearly selection mark, as the click listener names it. */
    @JvmField
    val yearlyRadio: ImageView = yearlyPlanIcon

    /** The monthly currency line, as the click listener names it. */
    @JvmField
    val monthlyDurationText: TextView = monthlyCurrencyText

    /** The six-month currency line, as the click listener names it. */
    @JvmField
    val sixMonthDurationText: TextView = sixMonthCurrencyText

    /** The yearly currency line, as the click listener names it. */
    @JvmField
    val yearlyDurationText: TextView = yearlyCurrencyText

    /**
     * Returns the layout's top view, the one bind cast to ConstraintLayout; the fields below are
     * all its descendants.
     */
    override fun getRoot(): ConstraintLayout = rootView

    /**
     * Static on the JVM so Java callers can write PremiumScreenBinding.inflate(...) and bind(...)
     * as they do with the other bindings.
     */
    companion object {
        /**
         * Inflated with no parent, so the layout params of the root in activity_premium_latest are
         * not applied until something attaches it, for example setContentView.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PremiumScreenBinding =
            bind(inflater.inflate(R.layout.activity_premium_latest, null, false))

        /**
         * The root must be a ConstraintLayout or the cast throws ClassCastException.
         * requireViewById throws IllegalArgumentException when an id is missing under rootView, so
         * a layout without one of these views fails here and not on first use. Arguments follow
         * the constructor order. The click listener's names are set from these same arguments, so
         * both names always point at the same view objects.
         */
        @JvmStatic
        fun bind(rootView: View): PremiumScreenBinding = PremiumScreenBinding(
            rootView as ConstraintLayout,
            ViewCompat.requireViewById(rootView, R.id.closeButton),
            ViewCompat.requireViewById(rootView, R.id.restoreText),
            ViewCompat.requireViewById(rootView, R.id.monthlyCard),
            ViewCompat.requireViewById(rootView, R.id.monthlyPlanIcon),
            ViewCompat.requireViewById(rootView, R.id.monthlyTitleText),
            ViewCompat.requireViewById(rootView, R.id.monthlyCurrencyText),
            ViewCompat.requireViewById(rootView, R.id.monthlyPriceText),
            ViewCompat.requireViewById(rootView, R.id.sixMonthCard),
            ViewCompat.requireViewById(rootView, R.id.sixMonthTitleText),
            ViewCompat.requireViewById(rootView, R.id.sixMonthCurrencyText),
            ViewCompat.requireViewById(rootView, R.id.sixMonthPriceText),
            ViewCompat.requireViewById(rootView, R.id.yearlyCard),
            ViewCompat.requireViewById(rootView, R.id.yearlyPlanIcon),
            ViewCompat.requireViewById(rootView, R.id.yearlyTitleText),
            ViewCompat.requireViewById(rootView, R.id.yearlyCurrencyText),
            ViewCompat.requireViewById(rootView, R.id.yearlyPriceText),
            ViewCompat.requireViewById(rootView, R.id.yearlyPerMonthText),
            ViewCompat.requireViewById(rootView, R.id.yearlyTotalText),
            ViewCompat.requireViewById(rootView, R.id.referralCard),
            ViewCompat.requireViewById(rootView, R.id.referralTitleText),
            ViewCompat.requireViewById(rootView, R.id.continueButton),
            ViewCompat.requireViewById(rootView, R.id.continueText),
            ViewCompat.requireViewById(rootView, R.id.secondaryContinueButton),
            ViewCompat.requireViewById(rootView, R.id.subscriptionTermsText),
            ViewCompat.requireViewById(rootView, R.id.termsOfUseText),
            ViewCompat.requireViewById(rootView, R.id.privacyPolicyText)
        )
    }
}
