/*
 * Binds activity_premium_screen2: the root ConstraintLayout and 21 child views become fields, so
 * PremiumScreen2 can toggle cards and bubbles without id lookups. inflate creates the tree, and
 * bind resolves each child by id and passes the results to the private constructor by position.
 * The month, six-month and year cards each repeat the same set of price, detail and bubble views,
 * while the reward card has only its bubble. When a view is added, the constructor parameter, the
 * field and the bind argument must all go in at the same position.
 */
package com.example.smartswitchaws.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.example.smartswitchaws.R

/**
 * View binding of activity_premium_screen2, PremiumScreen2's four-card paywall: monthly,
 * six-month, yearly and reward cards, each with the bubble shown while it is selected, the
 * pulsing continue button and its label, the "continue with ads" badge ([priceText]), the
 * cancel-anytime note and the close, terms and privacy links.
 */
class ActivityPremiumScreen2Binding private constructor(
    private val rootView: ConstraintLayout,
    @JvmField val closeButton: ImageView,
    @JvmField val oneMonthCard: ConstraintLayout,
    @JvmField val monthlyPrice: TextView,
    @JvmField val monthlyDetail: TextView,
    @JvmField val oneMonthBubble: TextView,
    @JvmField val sixMonthCard: ConstraintLayout,
    @JvmField val sixMonthPrice: TextView,
    @JvmField val sixMonthDetail: TextView,
    @JvmField val sixMonthBubble: TextView,
    @JvmField val yearCard: ConstraintLayout,
    @JvmField val yearlyPrice: TextView,
    @JvmField val yearlyDetail: TextView,
    @JvmField val yearBubble: TextView,
    @JvmField val rewardCard: ConstraintLayout,
    @JvmField val rewardBubble: TextView,
    @JvmField val continueButton: ConstraintLayout,
    @JvmField val continueText: TextView,
    @JvmField val priceText: TextView,
    @JvmField val cancelNote: TextView,
    @JvmField val termsLink: TextView,
    @JvmField val privacyLink: TextView
) : ViewBinding {

    /**
     * Returns the root as a ConstraintLayout; the activity passes it to setContentView.
     */
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * Inflated detached, with no parent; the caller places the root in the window.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityPremiumScreen2Binding =
            bind(inflater.inflate(R.layout.activity_premium_screen2, null, false))

        /**
         * Five children are ConstraintLayouts and fifteen are TextViews, so type inference cannot
         * catch two swapped arguments. Only their order here ties each id to its field. A missing
         * id throws as soon as bind runs.
         */
        @JvmStatic
        fun bind(rootView: View): ActivityPremiumScreen2Binding = ActivityPremiumScreen2Binding(
            rootView as ConstraintLayout,
            ViewCompat.requireViewById(rootView, R.id.closeButton),
            ViewCompat.requireViewById(rootView, R.id.oneMonthCard),
            ViewCompat.requireViewById(rootView, R.id.monthlyPrice),
            ViewCompat.requireViewById(rootView, R.id.monthlyDetail),
            ViewCompat.requireViewById(rootView, R.id.oneMonthBubble),
            ViewCompat.requireViewById(rootView, R.id.sixMonthCard),
            ViewCompat.requireViewById(rootView, R.id.sixMonthPrice),
            ViewCompat.requireViewById(rootView, R.id.sixMonthDetail),
            ViewCompat.requireViewById(rootView, R.id.sixMonthBubble),
            ViewCompat.requireViewById(rootView, R.id.yearCard),
            ViewCompat.requireViewById(rootView, R.id.yearlyPrice),
            ViewCompat.requireViewById(rootView, R.id.yearlyDetail),
            ViewCompat.requireViewById(rootView, R.id.yearBubble),
            ViewCompat.requireViewById(rootView, R.id.rewardCard),
            ViewCompat.requireViewById(rootView, R.id.rewardBubble),
            ViewCompat.requireViewById(rootView, R.id.continueButton),
            ViewCompat.requireViewById(rootView, R.id.continueText),
            ViewCompat.requireViewById(rootView, R.id.priceText),
            ViewCompat.requireViewById(rootView, R.id.cancelNote),
            ViewCompat.requireViewById(rootView, R.id.termsLink),
            ViewCompat.requireViewById(rootView, R.id.privacyLink)
        )
    }
}
