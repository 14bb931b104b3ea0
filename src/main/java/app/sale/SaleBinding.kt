package app.sale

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
 * View binding of activity_common_sale, CommonSaleActivity's sale paywall: monthly, six-month and
 * yearly plans with title, price and detail, the plan badge in its code block, the pulsing
 * continue button, the terms note and the close, terms and privacy links.
 */
class SaleBinding private constructor(
    private val rootView: ConstraintLayout,
    @JvmField val closeButton: ImageView,
    @JvmField val planCodeLayout: LinearLayout,
    @JvmField val planBadge: TextView,
    @JvmField val monthlyPlan: ConstraintLayout,
    @JvmField val monthlyTitle: TextView,
    @JvmField val monthlyPrice: TextView,
    @JvmField val monthlyDetail: TextView,
    @JvmField val sixMonthPlan: ConstraintLayout,
    @JvmField val sixMonthTitle: TextView,
    @JvmField val sixMonthPrice: TextView,
    @JvmField val sixMonthDetail: TextView,
    @JvmField val yearlyPlan: ConstraintLayout,
    @JvmField val yearlyTitle: TextView,
    @JvmField val yearlyPrice: TextView,
    @JvmField val yearlyDetail: TextView,
    @JvmField val continueButton: ConstraintLayout,
    @JvmField val continueText: TextView,
    @JvmField val termsText: TextView,
    @JvmField val termsLink: TextView,
    @JvmField val privacyLink: TextView
) : ViewBinding {

    // SaleClickListener comes from another version of this screen and names some of the same
    // views differently; these give it the views of this layout.

    /** The six-month plan, as the click listener names it. */
    @JvmField
    val sixMonthCard: ConstraintLayout = sixMonthPlan

    /** The continue button, as the click listener names it. */
    @JvmField
    val subscribeButton: ConstraintLayout = continueButton

    /** The continue button's label, as the click listener names it. */
    @JvmField
    val payText: TextView = continueText

    /** The plan badge, as the click listener names it. */
    @JvmField
    val selectedPlanLabel: TextView = planBadge

    /**
     * The aliases above hold the same view objects as the properties they copy, so a change
     * through either name shows on both.
     */
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * With no parent, the root's XML layout params take effect only once the root is attached,
         * for example by setContentView.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SaleBinding =
            bind(inflater.inflate(R.layout.activity_common_sale, null, false))

        /**
         * The root itself must be a ConstraintLayout, or the cast throws ClassCastException. Each
         * requireViewById throws IllegalArgumentException when its id is not under rootView, so a
         * layout missing a view fails here rather than at first use. Arguments must follow the
         * constructor's order. Swapping two neighbours of the same type, such as the TextViews,
         * still compiles and binds the wrong views.
         */
        @JvmStatic
        fun bind(rootView: View): SaleBinding = SaleBinding(
            rootView as ConstraintLayout,
            ViewCompat.requireViewById(rootView, R.id.closeButton),
            ViewCompat.requireViewById(rootView, R.id.planCodeLayout),
            ViewCompat.requireViewById(rootView, R.id.planBadge),
            ViewCompat.requireViewById(rootView, R.id.monthlyPlan),
            ViewCompat.requireViewById(rootView, R.id.monthlyTitle),
            ViewCompat.requireViewById(rootView, R.id.monthlyPrice),
            ViewCompat.requireViewById(rootView, R.id.monthlyDetail),
            ViewCompat.requireViewById(rootView, R.id.sixMonthPlan),
            ViewCompat.requireViewById(rootView, R.id.sixMonthTitle),
            ViewCompat.requireViewById(rootView, R.id.sixMonthPrice),
            ViewCompat.requireViewById(rootView, R.id.sixMonthDetail),
            ViewCompat.requireViewById(rootView, R.id.yearlyPlan),
            ViewCompat.requireViewById(rootView, R.id.yearlyTitle),
            ViewCompat.requireViewById(rootView, R.id.yearlyPrice),
            ViewCompat.requireViewById(rootView, R.id.yearlyDetail),
            ViewCompat.requireViewById(rootView, R.id.continueButton),
            ViewCompat.requireViewById(rootView, R.id.continueText),
            ViewCompat.requireViewById(rootView, R.id.termsText),
            ViewCompat.requireViewById(rootView, R.id.termsLink),
            ViewCompat.requireViewById(rootView, R.id.privacyLink)
        )
    }
}
