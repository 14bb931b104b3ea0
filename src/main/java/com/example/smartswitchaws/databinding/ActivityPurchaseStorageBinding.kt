/*
 * Turns activity_purchase_storage into one object holding its root and twelve child views, so the
 * screen reads them as fields instead of looking each one up. inflate builds the view tree and
 * hands it to bind. bind fetches every view by id once, and the binding keeps those references for
 * as long as the screen holds it.
 */
package com.example.smartswitchaws.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.example.smartswitchaws.R

/**
 * View binding of activity_purchase_storage, PurchaseStorageActivity's cloud storage plans: the
 * three plan rows with their prices, the subscribe button, the "plan active" status line and the
 * manage-subscription, privacy and terms links.
 */
class ActivityPurchaseStorageBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val backButton: ImageView,
    @JvmField val statusText: TextView,
    @JvmField val monthlyPlan: LinearLayout,
    @JvmField val monthlyPrice: TextView,
    @JvmField val sixMonthPlan: LinearLayout,
    @JvmField val sixMonthPrice: TextView,
    @JvmField val yearlyPlan: LinearLayout,
    @JvmField val yearlyPrice: TextView,
    @JvmField val buyButton: Button,
    @JvmField val manageText: TextView,
    @JvmField val privacyText: TextView,
    @JvmField val termsLink: TextView
) : ViewBinding {

    /**
     * The same LinearLayout that bind received; every view held in the fields lies inside it.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * With no parent, the root's layout attributes are not resolved against a container and
         * nothing is attached; the caller places the returned root where it is needed.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityPurchaseStorageBinding =
            bind(inflater.inflate(R.layout.activity_purchase_storage, null, false))

        /**
         * A root that is not a LinearLayout makes the cast throw ClassCastException.
         * requireViewById throws IllegalArgumentException for any id with no view in the tree, so
         * a built binding never holds a missing view. Each lookup's type comes from the
         * constructor parameter it fills.
         */
        @JvmStatic
        fun bind(rootView: View): ActivityPurchaseStorageBinding = ActivityPurchaseStorageBinding(
            rootView as LinearLayout,
            ViewCompat.requireViewById(rootView, R.id.backButton),
            ViewCompat.requireViewById(rootView, R.id.statusText),
            ViewCompat.requireViewById(rootView, R.id.monthlyPlan),
            ViewCompat.requireViewById(rootView, R.id.monthlyPrice),
            ViewCompat.requireViewById(rootView, R.id.sixMonthPlan),
            ViewCompat.requireViewById(rootView, R.id.sixMonthPrice),
            ViewCompat.requireViewById(rootView, R.id.yearlyPlan),
            ViewCompat.requireViewById(rootView, R.id.yearlyPrice),
            ViewCompat.requireViewById(rootView, R.id.buyButton),
            ViewCompat.requireViewById(rootView, R.id.manageText),
            ViewCompat.requireViewById(rootView, R.id.privacyText),
            ViewCompat.requireViewById(rootView, R.id.termsLink)
        )
    }
}
