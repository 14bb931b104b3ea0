package com.example.smartswitchaws.view.activities

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.activity.enableEdgeToEdge
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.ViewCompat
import app.backup.AnalyticsKeys
import app.home.actions.ClickableLinkSpan
import app.listeners.ActivityHost
import app.listeners.PremiumCallbacks
import app.listeners.PremiumClickListener
import app.util.EventLogger
import billing.AppState
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.example.smartswitchaws.R
import com.example.smartswitchaws.databinding.ActivityPremiumScreen2Binding
import com.google.common.collect.ImmutableList

/**
 * The four-card paywall shown when onboarding is skipped (EventLogger kind 29), before a local
 * transfer or phone clone for users without premium (ViewClickHandler kind 4, extra user), and
 * from the rewarded dialogs of contacts and phone clone (extra user_from). It sells the legacy
 * subscriptions 01_month, 06_month and 01_year and offers the referral reward as a fourth card;
 * PremiumClickListener holds its buttons (0-3 cards, 4 continue, 5 close by origin, 6-7 privacy
 * dialog close, 8 continue with ads, 9 terms, else privacy dialog). The screen's own Play
 * Billing client loads the three products into [new_version_plansList]; a purchase Play reports
 * as purchased is acknowledged (PremiumCallbacks), which is what sets "is_premium".
 * Extras: user, opening, opening2, onb, user_from, plan.
 */
class PremiumScreen2 : ActivityHost() {

    lateinit var binding: ActivityPremiumScreen2Binding

    /** The privacy dialog on show; PremiumClickListener builds it. */
    lateinit var dialogPrivacy: Dialog

    var billingClient: BillingClient? = null

    /** Reconnections of [billingClient] so far; retrying stops after 3. */
    var retryCount = 0

    val monthlyPlanId = "01_month"
    val six_monthPlanId = "06_month"
    val yearlyPlanId = "01_year"

    /** The product continue buys; empty while the reward card is selected. */
    var selectedPlan = ""

    /** Product details of the three subscriptions; a new one refreshes the prices shown. */
    val new_version_plansList: ArrayList<ProductDetails>? = PlanList()

    /** The plan list, as PremiumCallbacks names it. */
    val skuDetailsList: ArrayList<ProductDetails>?
        get() = new_version_plansList

    var user = ""
    var opening = ""
    var secondOpening = ""
    var onboarding = ""
    var userFrom = ""
    var plan = ""

    /** Set once this screen starts another, so onPause can tell leaving from closing. */
    private var navigatingAway = false

    /** Slide transition of the screens this one opens. */
    val animationOptions: ActivityOptionsCompat
        get() = ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_in_left, R.anim.slide_out_right)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPremiumScreen2Binding.inflate(layoutInflater)
        enableEdgeToEdge()
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, PremiumCallbacks(this))
        EventLogger(this, 25).logEvent(AnalyticsKeys.screenOpened, "true  ")

        // A missing extra becomes the four-letter string "null", not "", because Kotlin's
        // toString() on a null String? gives "null"; comparisons such as opening == "isFirstTime"
        // then just fail.
        user = (intent.getStringExtra("user") as String?).toString()
        opening = (intent.getStringExtra("opening") as String?).toString()
        secondOpening = (intent.getStringExtra("opening2") as String?).toString()
        onboarding = (intent.getStringExtra("onb") as String?).toString()
        userFrom = (intent.getStringExtra("user_from") as String?).toString()
        plan = (intent.getStringExtra("plan") as String?).toString()
        Log.e("TESTTAG", "onCreate user: $user opening: $opening opening2: $secondOpening user_from: $userFrom")

        // The continue button pulses to draw the eye.
        val animator = ObjectAnimator.ofPropertyValuesHolder(
            binding.continueButton,
            PropertyValuesHolder.ofFloat("scaleX", 1f, 1.05f),
            PropertyValuesHolder.ofFloat("scaleY", 1f, 1.05f)
        )
        // The pulse grows to 105% over 400 ms, then shrinks back over another 400 ms, for as long
        // as the screen lives.
        animator.duration = 400
        animator.repeatCount = ObjectAnimator.INFINITE
        animator.repeatMode = ObjectAnimator.REVERSE
        animator.interpolator = DecelerateInterpolator()
        animator.start()

        // "Cancel anytime" opens Play's subscription page.
        val note = SpannableString(getString(R.string.cancel_any_time_during_you))
        // The link covers the 14 characters from "Cancel" on. A text with no "Cancel", or one that
        // ends sooner, stays plain rather than throwing from setSpan.
        val start = note.indexOf("Cancel")
        if (start != -1 && start + 14 <= note.length) {
            note.setSpan(ClickableLinkSpan(this, 6), start, start + 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        binding.cancelNote.text = note
        binding.cancelNote.movementMethod = LinkMovementMethod.getInstance()
        binding.cancelNote.setTextColor(Color.BLACK)

        binding.oneMonthCard.setOnClickListener(PremiumClickListener(this, 0))
        binding.sixMonthCard.setOnClickListener(PremiumClickListener(this, 1))
        binding.yearCard.setOnClickListener(PremiumClickListener(this, 2))
        binding.rewardCard.setOnClickListener(PremiumClickListener(this, 3))
        binding.continueButton.setOnClickListener(PremiumClickListener(this, 4))
        binding.closeButton.setOnClickListener(PremiumClickListener(this, 5))
        binding.priceText.setOnClickListener(PremiumClickListener(this, 8))
        binding.termsLink.setOnClickListener(PremiumClickListener(this, 9))
        binding.privacyLink.setOnClickListener(PremiumClickListener(this, 10))

        // The card the intent names starts selected, with its look; else the default one.
        val card = when (plan) {
            "monthly" -> 0
            "six_months" -> 1
            "yearly" -> 2
            "referral_card" -> 3
            else -> defaultIndex
        }
        // Running the card's listener with no view applies the same selection, bubble and look as
        // a tap would.
        PremiumClickListener(this, card).onClick(null)

        EventLogger(applicationContext, 26).saveBoolean("removead_activity_open", true)

        // Play Billing requires enablePendingPurchases before build(), or build() throws.
        val builder = BillingClient.newBuilder(this)
        builder.enablePendingPurchases()
        builder.setListener(PremiumCallbacks(this))
        billingClient = builder.build()
        billingClient!!.startConnection(connectionListener)

        // Before Play answers, this fills the prices from AppState, so the cards are not blank.
        showPrices()
    }

    override fun onResume() {
        super.onResume()
        showPrices()
        // Purchases Play holds but this app has not acknowledged yet are acknowledged now; before
        // the client is connected Play answers with an error code, which PremiumCallbacks ignores.
        billingClient?.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
            PremiumCallbacks(this)
        )
    }

    /**
     * The event tells leaving for a screen this one opened apart from any other pause.
     */
    override fun onPause() {
        super.onPause()
        EventLogger(this, 25).logEvent(
            if (navigatingAway) AnalyticsKeys.navigatedAwayKey else AnalyticsKeys.screenDestroyedKey,
            "true "
        )
    }

    override fun onDestroy() {
        // The connection is ended before super.onDestroy so the billing service is released with
        // the screen.
        billingClient?.endConnection()
        super.onDestroy()
    }

    override fun startActivity(intent: Intent?) {
        super.startActivity(intent)
        navigatingAway = true
    }

    /**
     * Each branch that leaves finishes or hands off to the close button, so back never lands on an
     * empty stack after a first opening.
     */
    override fun onBackPressed() {
        when {
            opening == "isFirstTime" -> {
                // A first opening has nothing beneath it: back goes on to home.
                EventLogger(this, 25).logEvent(AnalyticsKeys.premiumBackPressed, "true ")
                startActivity(Intent(this, HomeActivity::class.java), animationOptions.toBundle())
                finish()
            }
            // Opened on the way to a transfer: back goes on as the close button does.
            user == "toLocalTransfer" || user == "toPhoneCloneSendReceive" ->
                PremiumClickListener(this, 5).onClick(binding.closeButton)
            else -> super.onBackPressed()
        }
    }

    /** Shows the monthly card's bubble only. */
    fun showOneMonthBubble() = showBubble(binding.oneMonthBubble)

    /** Shows the six-month card's bubble only. */
    fun showSixMonthBubble() = showBubble(binding.sixMonthBubble)

    /** Shows the yearly card's bubble only. */
    fun showYearBubble() = showBubble(binding.yearBubble)

    /** Shows the reward card's bubble only. */
    fun showRewardBubble() = showBubble(binding.rewardBubble)

    private fun showBubble(bubble: View) {
        for (each in listOf(binding.oneMonthBubble, binding.sixMonthBubble, binding.yearBubble, binding.rewardBubble)) {
            each.visibility = if (each === bubble) View.VISIBLE else View.GONE
        }
    }

    /**
     * Shows each plan's price: from Play's product details once they are in the plan list, else
     * from the SKU details StartActivity loaded into AppState; nothing while Play has not
     * answered.
     */
    private fun showPrices() {
        showPrice(monthlyPlanId, binding.monthlyPrice, binding.monthlyDetail)
        showPrice(six_monthPlanId, binding.sixMonthPrice, binding.sixMonthDetail)
        showPrice(yearlyPlanId, binding.yearlyPrice, binding.yearlyDetail)
    }

    private fun showPrice(productId: String, priceView: android.widget.TextView, detailView: android.widget.TextView) {
        // The last pricing phase is the recurring price. Earlier phases, such as a free trial or
        // an introductory price, come first in Play's list.
        val phase = new_version_plansList?.firstOrNull { it.productId == productId }
            ?.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.lastOrNull()
        if (phase != null) {
            priceView.text = phase.formattedPrice
            detailView.text = phase.priceCurrencyCode
            return
        }
        // With neither source holding the product, the views keep their current text.
        val sku = AppState.skuDetailsList?.firstOrNull { it.sku == productId } ?: return
        priceView.text = sku.price
        detailView.text = sku.priceCurrencyCode
    }

    /** Opens Play's purchase sheet for [productDetails] with its first subscription offer. */
    fun launchBilling(productDetails: ProductDetails) {
        // The offer token is null for a product with no subscription offer; nothing is launched
        // then.
        val offerToken = productDetails.subscriptionOfferDetails?.firstOrNull()?.offerToken
        val client = billingClient
        if (offerToken == null || client == null) {
            Log.e("TESTTAG", "No offer to buy for ${productDetails.productId}")
            return
        }
        val productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(productDetails)
            .setOfferToken(offerToken)
            .build()
        val flowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(ImmutableList.of(productParams))
            .build()
        client.launchBillingFlow(this, flowParams)
    }

    /**
     * Acknowledges a purchase Play reports as purchased (a pending one is left until Play
     * reports it again). PremiumCallbacks sets "is_premium" once Play confirms; the screen then
     * goes home.
     */
    fun acknowledgePurchase(purchase: Purchase) {
        // A pending purchase, or one already acknowledged, is skipped, so acknowledgement is sent
        // at most once per report.
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED || purchase.isAcknowledged) {
            return
        }
        val params = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()
        val callbacks = PremiumCallbacks(this)
        // The listener may run off the main thread, so the follow-up on the screen goes through
        // runOnUiThread.
        billingClient?.acknowledgePurchase(params, AcknowledgePurchaseResponseListener { result ->
            callbacks.onAcknowledgePurchaseResponse(result)
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                runOnUiThread { onPurchaseComplete() }
            }
        })
    }

    /** After an acknowledged purchase: logs the plan and goes home. */
    private fun onPurchaseComplete() {
        // Guards against a second trip home when an acknowledgement arrives after the screen has
        // begun to close.
        if (isFinishing) return
        // For selectedPlan "01_year" this logs "premium_plan_purchased_01_year _v_89", space
        // included; with the reward card selected it is "premium_plan_purchased_ _v_89".
        EventLogger(this, 25).logEvent("premium_plan_purchased_$selectedPlan _v_89", "true")
        startActivity(Intent(applicationContext, HomeActivity::class.java).putExtra("from", "success"), animationOptions.toBundle())
        finish()
    }

    /**
     * Once connected, asks Play for the three subscriptions (PremiumCallbacks adds them to the
     * plan list); a lost connection is retried while [retryCount] is at most 3.
     */
    private val connectionListener = object : BillingClientStateListener {
        override fun onBillingSetupFinished(billingResult: BillingResult) {
            // A failed setup is not retried here; the prices stay those from AppState.
            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                Log.e("TESTTAG", "Billing setup failed: " + billingResult.responseCode)
                return
            }
            val products = listOf(monthlyPlanId, six_monthPlanId, yearlyPlanId).map { id ->
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(id)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            }
            val params = QueryProductDetailsParams.newBuilder()
                .setProductList(ImmutableList.copyOf(products))
                .build()
            // this@PremiumScreen2 is needed because a bare this is the listener object.
            billingClient?.queryProductDetailsAsync(params, PremiumCallbacks(this@PremiumScreen2))
        }

        override fun onBillingServiceDisconnected() {
            // Reconnection happens while retryCount is 0, 1, 2 or 3: the first four disconnections
            // reconnect and the fifth does not. The count grows even when no retry is made.
            if (retryCount <= 3 && !isFinishing) {
                billingClient?.startConnection(this)
            }
            retryCount++
        }
    }

    /** The plan list: each product Play adds refreshes the prices on screen. */
    private inner class PlanList : ArrayList<ProductDetails>() {
        /**
         * Only add refreshes the prices; ArrayList.addAll does not pass through it. The refresh
         * goes to the main thread because Play may call back on another one.
         */
        override fun add(element: ProductDetails): Boolean {
            val added = super.add(element)
            runOnUiThread { showPrices() }
            return added
        }
    }

    companion object {
        /** The card selected when the intent names no plan: PremiumClickListener kind 2, yearly. */
        const val defaultIndex = 2
    }
}
