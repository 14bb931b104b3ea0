package com.example.smartswitchaws.cloudstorage

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.Log
import android.widget.LinearLayout
import android.widget.TextView
import app.dispatch.ActivityRunnable
import app.handler.ViewInsetsHelper
import app.listeners.ActivityHost
import app.quabebex.lambdas.PrivacyLinkClickListener
import app.quabebex.lambdas.SubscriptionLinkSpan
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import com.example.smartswitchaws.R
import com.example.smartswitchaws.databinding.ActivityPurchaseStorageBinding
import com.google.common.collect.ImmutableList

/**
 * The cloud storage plans, opened from the cloud vault: the legacy subscriptions 01_month,
 * 06_month and 01_year with their Play prices. Its Play Billing client connects through
 * ViewInsetsHelper kind 2, which asks Play for the three products (billing.PurchaseCallbackImpl
 * puts them in [skuList]); subscribe buys the selected one. A purchase Play reports as purchased
 * is acknowledged, which sets "is_premium"; the status line (ActivityRunnable kind 2) then says
 * the plan is active, as it does when Play already reports an acknowledged subscription.
 */
class PurchaseStorageActivity : ActivityHost() {

    /**
     * Assigned in onCreate before any listener, showPrices or PlanList.add can read it.
     */
    lateinit var binding: ActivityPurchaseStorageBinding

    /** The privacy dialog on show; SubscriptionLinkSpan builds it. */
    lateinit var dialogPrivacy: Dialog

    /**
     * Built in onCreate; the nullable type lets onResume, onDestroy and acknowledgePurchase skip
     * it with ?. instead of failing.
     */
    var billingClient: BillingClient? = null

    /** Reconnections of [billingClient] so far; ViewInsetsHelper kind 2 stops retrying after 3. */
    var retryCount = 0

    /** Product details of the three plans; a new one refreshes the prices on screen. */
    val skuList: ArrayList<ProductDetails> = PlanList()

    /**
     * These ids must equal the Play product ids, because showPrices and buySelectedPlan find
     * details by productId equality.
     */
    val monthlyPlanId = "01_month"
    val sixMonthPlanId = "06_month"
    val yearlyPlanId = "01_year"

    /** The plan subscribe buys. */
    var selectedPlan = yearlyPlanId
        /**
         * Only selectPlan sets it, so the highlighted row and the plan subscribe buys stay the
         * same.
         */
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPurchaseStorageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.backButton.setOnClickListener(PrivacyLinkClickListener(this, 0))
        binding.monthlyPlan.setOnClickListener(PrivacyLinkClickListener(this, 1))
        binding.sixMonthPlan.setOnClickListener(PrivacyLinkClickListener(this, 2))
        binding.yearlyPlan.setOnClickListener(PrivacyLinkClickListener(this, 3))
        binding.buyButton.setOnClickListener(PrivacyLinkClickListener(this, 4))
        binding.termsLink.setOnClickListener(PrivacyLinkClickListener(this, 5))
        setLink(binding.manageText, "Manage or cancel your subscription in Google Play", "Manage", 0)
        setLink(binding.privacyText, "Read how your files are kept private", "Read", 1)
        // Highlights the yearly row at start, before any price is known.
        selectPlan(selectedPlan)

        val builder = BillingClient.newBuilder(this)
        // Play Billing requires pending purchases to be enabled before build(); build() rejects
        // the builder otherwise.
        builder.enablePendingPurchases()
        // The result of launchBillingFlow arrives only through this listener, so it has to be set
        // before build().
        builder.setListener(purchasesListener)
        billingClient = builder.build()
        // The connection is asynchronous; product details reach skuList later, through
        // PlanList.add.
        billingClient!!.startConnection(ViewInsetsHelper(this, 2))
        // skuList can still be empty here; showPrices leaves a price view untouched when no
        // details are present.
        showPrices()
    }

    override fun onResume() {
        super.onResume()
        // Subscriptions Play already holds: an acknowledged one shows the plan as active, one
        // not yet acknowledged is acknowledged now. Before the client is connected Play answers
        // with an error code, which leaves the screen as it is.
        billingClient?.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        ) { result, purchases -> handlePurchases(result, purchases) }
    }

    override fun onDestroy() {
        // Ends the connection before super.onDestroy so no billing callback is left attached to
        // this activity.
        billingClient?.endConnection()
        super.onDestroy()
    }

    /** Makes [linkText] within [text] a SubscriptionLinkSpan of [kind] (0 Play, 1 privacy). */
    private fun setLink(view: TextView, text: String, linkText: String, kind: Int) {
        val spannable = SpannableString(text)
        val start = text.indexOf(linkText)
        // The span runs from the first match of linkText to the end of text, not just over
        // linkText: "Read how your files are kept private" with "Read" spans 0 to 36.
        spannable.setSpan(SubscriptionLinkSpan(this, kind), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        view.text = spannable
        // Without LinkMovementMethod, taps on the span do not reach it.
        view.movementMethod = LinkMovementMethod.getInstance()
    }

    /** Marks [planId]'s row as the selected plan. */
    fun selectPlan(planId: String) {
        selectedPlan = planId
        for ((row, id) in listOf(
            binding.monthlyPlan to monthlyPlanId,
            binding.sixMonthPlan to sixMonthPlanId,
            binding.yearlyPlan to yearlyPlanId
        )) {
            // Exactly one row ends up selected when planId is one of the three ids; any other id
            // leaves every row unselected but is still stored in selectedPlan.
            val selected = id == planId
            row.setBackgroundResource(if (selected) R.drawable.row_selected_bg else R.drawable.row_unselected_bg)
            setRowTextColor(row, if (selected) Color.WHITE else Color.BLACK)
        }
    }

    private fun setRowTextColor(row: LinearLayout, color: Int) {
        // Only direct TextView children change colour; text nested in inner layouts keeps its
        // colour.
        for (i in 0 until row.childCount) {
            (row.getChildAt(i) as? TextView)?.setTextColor(color)
        }
    }

    /** Shows each plan's price once Play has sent its product details. */
    private fun showPrices() {
        for ((id, view) in listOf(
            monthlyPlanId to binding.monthlyPrice,
            sixMonthPlanId to binding.sixMonthPrice,
            yearlyPlanId to binding.yearlyPrice
        )) {
            // Uses the first offer's last pricing phase, the one that repeats after any
            // introductory phases, so a trial offer shows its recurring price.
            val phase = skuList.firstOrNull { it.productId == id }
                ?.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.lastOrNull()
            if (phase != null) {
                view.text = phase.formattedPrice
            }
        }
    }

    /** Opens Play's purchase sheet for the selected plan, once Play has sent its details. */
    fun buySelectedPlan() {
        // Takes the first offer, the same one showPrices reads, so the price shown is the price
        // charged.
        val product = skuList.firstOrNull { it.productId == selectedPlan }
        val offerToken = product?.subscriptionOfferDetails?.firstOrNull()?.offerToken
        val client = billingClient
        // isReady is false before the connection completes and after it drops; a toast replaces
        // the purchase sheet then.
        if (product == null || offerToken == null || client == null || !client.isReady) {
            android.widget.Toast.makeText(this, "The plans are not available right now", android.widget.Toast.LENGTH_SHORT).show()
            return
        }
        val productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(product)
            .setOfferToken(offerToken)
            .build()
        client.launchBillingFlow(
            this,
            BillingFlowParams.newBuilder().setProductDetailsParamsList(ImmutableList.of(productParams)).build()
        )
    }

    /** Purchases Play reports, from the purchase sheet or from the query in onResume. */
    private fun handlePurchases(result: BillingResult, purchases: List<Purchase>?) {
        // Cancelled flows, errors and a null list change nothing on screen.
        if (result.responseCode != BillingClient.BillingResponseCode.OK || purchases == null) {
            return
        }
        for (purchase in purchases) {
            // Pending purchases are neither acknowledged nor shown as active until Play reports
            // them as purchased.
            if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
                continue
            }
            if (purchase.isAcknowledged) {
                // Billing callbacks are not guaranteed to run on the main thread, so the status
                // update is posted to it.
                runOnUiThread(ActivityRunnable(this, 2))
            } else {
                // Play refunds a purchase that stays unacknowledged for three days.
                acknowledgePurchase(purchase)
            }
        }
    }

    /** Acknowledges [purchase]; once Play confirms, the user is premium and the plan active. */
    private fun acknowledgePurchase(purchase: Purchase) {
        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        billingClient?.acknowledgePurchase(params) { ackResult ->
            if (ackResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // "is_premium" is written only here, after a successful acknowledgement; a
                // purchase that is already acknowledged reaches ActivityRunnable without this
                // write.
                getSharedPreferences("my_prefs", Context.MODE_PRIVATE).edit()
                    .putBoolean("is_premium", true)
                    .apply()
                runOnUiThread(ActivityRunnable(this, 2))
            } else {
                // The purchase stays unacknowledged, so the next onResume query tries again.
                Log.e("TESTTAG", "Acknowledge failed: " + ackResult.debugMessage)
            }
        }
    }

    /**
     * Declared below onCreate, but property initialisers run at construction, so it is set before
     * onCreate passes it to the builder.
     */
    private val purchasesListener = PurchasesUpdatedListener { result, purchases ->
        handlePurchases(result, purchases)
    }

    /** The plan list: each product Play adds refreshes the prices on screen. */
    private inner class PlanList : ArrayList<ProductDetails>() {
        override fun add(element: ProductDetails): Boolean {
            val added = super.add(element)
            // add can be called off the main thread; the refresh is posted to it. Only add
            // refreshes the prices, not addAll or set.
            runOnUiThread { showPrices() }
            return added
        }
    }

    companion object {
        /** Read by the screen's merged listeners (a class-initialisation read R8 left); no state. */
        const val defaultFlag = 0
    }
}
