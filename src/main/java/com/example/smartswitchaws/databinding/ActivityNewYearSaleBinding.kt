/*
 * Binds activity_new_year_sale for NewYearSaleActivity: the root and eleven children become
 * fields. inflate makes the views without a parent and passes them to bind. bind finds each child
 * by id and calls the private constructor with the children in field order, so the sale screen
 * reads every label and layout directly. Both plan areas are ConstraintLayouts, the same class as
 * the root, so mixing up their ids would not be caught by type.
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
 * View binding of activity_new_year_sale, NewYearSaleActivity's one-plan sale paywall: the yearly
 * plan card ([firstPlanLayout], its label and price), the pulsing continue button
 * ([secondPlanLayout]), the "continue with ads" label ([secondPlanLabel]), the cancel-anytime
 * note and the close, terms and privacy links.
 */
class ActivityNewYearSaleBinding private constructor(
    private val rootView: ConstraintLayout,
    @JvmField val closeButton: ImageView,
    @JvmField val firstPlanLayout: ConstraintLayout,
    @JvmField val firstPlanLabel: TextView,
    @JvmField val yearlyPrice: TextView,
    @JvmField val yearlyDetail: TextView,
    @JvmField val secondPlanLayout: ConstraintLayout,
    @JvmField val continueText: TextView,
    @JvmField val secondPlanLabel: TextView,
    @JvmField val termsText: TextView,
    @JvmField val termsLink: TextView,
    @JvmField val privacyLink: TextView
) : ViewBinding {

    /**
     * Returns the same root view on each call; it is the view the activity shows.
     */
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityNewYearSaleBinding =
            bind(inflater.inflate(R.layout.activity_new_year_sale, null, false))

        /**
         * Every one of the eleven ids must exist under rootView, or requireViewById throws. A
         * layout edit that renames a view therefore shows up on the first bind.
         */
        @JvmStatic
        fun bind(rootView: View): ActivityNewYearSaleBinding = ActivityNewYearSaleBinding(
            rootView as ConstraintLayout,
            ViewCompat.requireViewById(rootView, R.id.closeButton),
            ViewCompat.requireViewById(rootView, R.id.firstPlanLayout),
            ViewCompat.requireViewById(rootView, R.id.firstPlanLabel),
            ViewCompat.requireViewById(rootView, R.id.yearlyPrice),
            ViewCompat.requireViewById(rootView, R.id.yearlyDetail),
            ViewCompat.requireViewById(rootView, R.id.secondPlanLayout),
            ViewCompat.requireViewById(rootView, R.id.continueText),
            ViewCompat.requireViewById(rootView, R.id.secondPlanLabel),
            ViewCompat.requireViewById(rootView, R.id.termsText),
            ViewCompat.requireViewById(rootView, R.id.termsLink),
            ViewCompat.requireViewById(rootView, R.id.privacyLink)
        )
    }
}
