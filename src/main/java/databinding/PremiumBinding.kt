package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.example.smartswitchaws.R

/**
 * View binding of activity_premium_new, the plan picker of PremiumScreenNew: four plan cards, the
 * pulsing continue block with its label, the close/restore links and the cancel-anytime note.
 */
class PremiumBinding private constructor(
    private val rootView: ConstraintLayout,
    @JvmField val backLayout: LinearLayout,
    @JvmField val closeIcon: ImageView,
    @JvmField val closeText: TextView,
    @JvmField val restoreText: TextView,
    @JvmField val planLabel: TextView,
    @JvmField val monthlyCard: ConstraintLayout,
    @JvmField val monthlyPrice: TextView,
    @JvmField val monthlyDetail: TextView,
    @JvmField val sixMonthCard: ConstraintLayout,
    @JvmField val sixMonthPrice: TextView,
    @JvmField val sixMonthDetail: TextView,
    @JvmField val yearlyCard: ConstraintLayout,
    @JvmField val yearlyPrice: TextView,
    @JvmField val yearlyDetail: TextView,
    @JvmField val referralCard: ConstraintLayout,
    @JvmField val planHighlight: ConstraintLayout,
    @JvmField val continueButton: TextView,
    @JvmField val cancelLink: TextView
) : ViewBinding {

    // PremiumScreenClickListener comes from another version of this screen and names the same
    // views differently; these give it the views of this layout.

    /** The referral card, as the click listener names it. */
    @JvmField
    val layoutReward: ConstraintLayout = referralCard

    /** The monthly card, as the click listener names it. */
    @JvmField
    val layoutMonthly: ConstraintLayout = monthlyCard

    /** The six-month card, as the click listener names it. */
    @JvmField
    val layoutSixMonth: ConstraintLayout = sixMonthCard

    /** The yearly card, as the click listener names it. */
    @JvmField
    val layoutYearly: ConstraintLayout = yearlyCard

    /** The continue label, as the click listener names it. */
    @JvmField
    val btnContinue: TextView = continueButton

    /** The plan heading, as the click listener names it. */
    @JvmField
    val tvHeading: TextView = planLabel

    /**
     * Each alias field above holds the same view object as its named field, so a listener set
     * through either name acts on one view.
     */
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * The layout is inflated with no parent, so the root's layout_ attributes are not resolved
         * until the screen sets it as content.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PremiumBinding =
            bind(inflater.inflate(R.layout.activity_premium_new, null, false))

        /**
         * Each lookup uses requireViewById, which throws IllegalArgumentException for a missing id
         * and also matches the root itself. Arguments must keep the constructor's order, and a
         * root that is not a ConstraintLayout throws ClassCastException.
         */
        @JvmStatic
        fun bind(rootView: View): PremiumBinding = PremiumBinding(
            rootView as ConstraintLayout,
            ViewCompat.requireViewById(rootView, R.id.backLayout),
            ViewCompat.requireViewById(rootView, R.id.closeIcon),
            ViewCompat.requireViewById(rootView, R.id.closeText),
            ViewCompat.requireViewById(rootView, R.id.restoreText),
            ViewCompat.requireViewById(rootView, R.id.planLabel),
            ViewCompat.requireViewById(rootView, R.id.monthlyCard),
            ViewCompat.requireViewById(rootView, R.id.monthlyPrice),
            ViewCompat.requireViewById(rootView, R.id.monthlyDetail),
            ViewCompat.requireViewById(rootView, R.id.sixMonthCard),
            ViewCompat.requireViewById(rootView, R.id.sixMonthPrice),
            ViewCompat.requireViewById(rootView, R.id.sixMonthDetail),
            ViewCompat.requireViewById(rootView, R.id.yearlyCard),
            ViewCompat.requireViewById(rootView, R.id.yearlyPrice),
            ViewCompat.requireViewById(rootView, R.id.yearlyDetail),
            ViewCompat.requireViewById(rootView, R.id.referralCard),
            ViewCompat.requireViewById(rootView, R.id.planHighlight),
            ViewCompat.requireViewById(rootView, R.id.continueButton),
            ViewCompat.requireViewById(rootView, R.id.cancelLink)
        )
    }
}
