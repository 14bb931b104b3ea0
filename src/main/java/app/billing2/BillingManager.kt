/*
 * Wraps the Play Billing client in a singleton that starts purchase and subscription-change flows,
 * turns product offers into display text, and copies owned purchases into AnimationState and
 * shared preferences. initBillingClient, directly or through connect, must run first, because
 * launchPurchase and launchUpgrade go through billingClient and do nothing while it is null.
 * buildPricingUi also writes monthlyPrice or yearlyPrice, but only in the paid finite-first-phase
 * case. restorePurchases is fed by PurchaseResultListener with the list from a purchase query.
 */
package app.billing2

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.BillingFlowParams.SubscriptionUpdateParams
import app.listeners.StartConnectionListener
import app.async.ViewStyler
import app.billing.BillingCallbacks
import com.android.billingclient.api.BillingFlowParams
import app.backup.AnimationState
import android.app.Activity
import android.content.Context
import android.util.Log
import com.android.billingclient.api.Purchase
import com.example.smartswitchaws.app.App
import app.navigation.InterstitialLaunchListener
import java.util.regex.Pattern

object BillingManager {

    private const val TAG = "d"

    /**
     * Replaced on every initBillingClient call, so each connect leaves the newest client here.
     */
    var billingClient: BillingClient? = null
    var appContext: android.content.Context? = null

    var yearlyPrice: String = ""
    var monthlyPrice: String = ""

    var billingListener: InterstitialLaunchListener? = null
    /**
     * Registered as the purchases-updated listener of every client built by initBillingClient, so
     * purchase outcomes from launched flows arrive there rather than as return values.
     */
    private val cache: BillingCallbacks = BillingCallbacks(26)

    /**
     * Only purchases in the PURCHASED state change anything, so pending ones are skipped. With
     * several purchases, the last one processed decides purchaseToken and planIndex. An unknown
     * product id still marks premium but leaves planIndex unchanged. An empty list changes nothing
     * and does not clear an earlier premium flag.
     */
    fun restorePurchases(app: App, purchases: List<Purchase>) {
        for (purchase in purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                // A purchase with no product ids is skipped before any state is written.
                val productId = purchase.getProducts().firstOrNull() ?: continue
                AnimationState.purchaseToken = purchase.purchaseToken
                AnimationState.premium.postValue(true)
                val prefs = app.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
                prefs.edit().putBoolean("is_premium", true).apply()
                // The plan indexes set here are monthly 0, yearly 1 and lifetime 2, and
                // PlanClickListener compares against the first two.
                when (productId) {
                    "one_time_purchase" -> {
                        AnimationState.planIndex = 2
                        val prefs2 = app.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
                        prefs2.edit().putBoolean("is_lifetime", true).apply()
                        android.util.Log.e(TAG, "Restored Lifetime")
                    }
                    "yearly" -> {
                        AnimationState.planIndex = 1
                        android.util.Log.e(TAG, "Restored Yearly")
                    }
                    "monthly" -> {
                        AnimationState.planIndex = 0
                        android.util.Log.e(TAG, "Restored Monthly")
                    }
                }
            }
        }
    }

    /**
     * Shows the offer with the most pricing phases. For example, if a plain base plan has one
     * phase and a trial offer has two, the trial offer is shown. Returns null when the product has
     * no subscription offers, as with one-time products, or when the chosen offer has no phases.
     */
    fun buildPricingUi(product: ProductDetails): PricingUi? {
        val bestOffer = product.subscriptionOfferDetails?.maxByOrNull { it.pricingPhases.pricingPhaseList.size }
        val phases = bestOffer?.pricingPhases?.pricingPhaseList ?: return null
        // Pick the first phase as base
        val basePhase = phases.firstOrNull() ?: return null
        // Last infinitely recurring (mode 1) phase, else the last phase
        val recurringPhase = phases.lastOrNull { it.recurrenceMode == 1 } ?: phases.last()
        // The main price always comes from the recurring phase, not from the first phase.
        val priceText = recurringPhase.formattedPrice
        val topUpPrice: String?
        val trialText: String?
        val cycles: String?
        val recurringPeriod = when {
            // Looks only at the last letter of the ISO 8601 period, so "P1M" gives Month and
            // "P1Y2M" also gives Month.
            recurringPhase.billingPeriod.endsWith("D") -> "Day"
            recurringPhase.billingPeriod.endsWith("W") -> "Week"
            recurringPhase.billingPeriod.endsWith("M") -> "Month"
            recurringPhase.billingPeriod.endsWith("Y") -> "Year"
            else -> "Period"
        }
        // Example: phases [P7D at 0 micros, P1M at $4.99 recurring] give trialText "7-Day Free
        // Trial Then $4.99/Month Auto Charge". Cycles come from the trial phase's
        // billingCycleCount, and topUpPrice is $4.99.
        when (basePhase.priceAmountMicros) {
            0L -> {
                // Free trial case
                val trialLabel = parsePeriodLabel(basePhase.billingPeriod)
                // The first paid phase after the trial can be an intro price, which differs from
                // recurringPhase. When no paid phase follows, it falls back to the recurring one.
                val recurringPrice = phases.drop(1).firstOrNull { it.priceAmountMicros > 0 } ?: recurringPhase
                trialText = "${trialLabel} Free Trial Then ${priceText}/${recurringPeriod} Auto Charge"
                cycles = basePhase.billingCycleCount.toString()
                topUpPrice = recurringPrice.formattedPrice
            }
            else -> {
                // Paid first phase
                when (basePhase.recurrenceMode) {
                    // A paid first phase that repeats a finite number of times is shown as an
                    // intro price. topUpPrice holds that price. The recurring price is stored in
                    // monthlyPrice when the product id is "monthly", otherwise in yearlyPrice.
                    2 /* FINITE_RECURRING */ -> {
                        val planLabel = product.productId
                        parsePeriodLabel(basePhase.billingPeriod)
                        val isMonthly = planLabel == "monthly"
                        topUpPrice = basePhase.formattedPrice
                        if (isMonthly) {
                            monthlyPrice = priceText
                        } else {
                            yearlyPrice = priceText
                        }
                        trialText = "1-month trial at $topUpPrice Than ${priceText}/${recurringPeriod} Auto Charge"
                        cycles = basePhase.billingCycleCount.toString()
                    }
                    else -> {
                        // A paid first phase that is infinite or non-recurring carries no extra
                        // text, so only mainPrice is filled.
                        topUpPrice = null
                        trialText = null
                        cycles = null
                    }
                }
            }
        }
        return PricingUi(priceText, topUpPrice, trialText, cycles)
    }

    /**
     * Builds a fresh client on each call. It also keeps the given context in appContext. Pending
     * purchases are enabled before build, as the library requires.
     */
    fun initBillingClient(context: android.content.Context): BillingClient {
        appContext = context
        val builder = BillingClient.newBuilder(context)
        builder.setListener(cache)
        builder.enablePendingPurchases()
        val build = builder.build()
        billingClient = build
        return build
    }

    /**
     * The activity serves as the client's context. The connection outcome goes to a
     * StartConnectionListener built with this client and the callback.
     */
    fun connect(activity: Activity, callback: PurchaseCallback?) {
        val client = initBillingClient(activity)
        client.startConnection(StartConnectionListener(3, client, callback))
    }

    /**
     * Subscriptions need an offer token, and this takes the token of the first offer. That offer
     * need not be the one buildPricingUi chose for display. Other product types are launched
     * without a token. The launch result is not read here.
     */
    fun launchPurchase(activity: Activity, product: ProductDetails) {
        val flowParams: BillingFlowParams
        if (product.productType == "subs") {
            val offerToken = product.subscriptionOfferDetails?.get(0)?.offerToken
            flowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(
                    listOf(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(product)
                            .setOfferToken(offerToken!!)
                            .build()
                    )
                )
                .build()
        } else {
            flowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(
                    listOf(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(product)
                            .build()
                    )
                )
                .build()
        }
        billingClient?.launchBillingFlow(activity, flowParams)
    }

    /**
     * Returns a label for the first non-zero unit, checked in day, week, month, year order. For
     * example, "P1W" gives "1-Week" and "P3M" gives "3-Month". The pattern only matches units
     * written in D, W, M, Y order, so "P1Y2M" gives "Period", and so does an all-zero period such
     * as "P0D".
     */
    fun parsePeriodLabel(period: String): String {
        val regex = Pattern.compile("P(?:(\\d+)D)?(?:(\\d+)W)?(?:(\\d+)M)?(?:(\\d+)Y)?")
        val matcher = regex.matcher(period)
        val matchResult = matcher.takeIf { it.matches() }?.toMatchResult()
        if (matchResult != null) {
            val match = matchResult
            // Groups that did not take part in the match become "", which toIntOrNull turns into
            // 0.
            val g = (0..match.groupCount()).map { match.group(it) ?: "" }
            val days   = g.get(1).toIntOrNull() ?: 0
            val weeks  = g.get(2).toIntOrNull() ?: 0
            val months = g.get(3).toIntOrNull() ?: 0
            val years  = g.get(4).toIntOrNull() ?: 0
            when {
                days > 0   -> return "$days-Day"
                weeks > 0  -> return "$weeks-Week"
                months > 0 -> return "$months-Month"
                years > 0  -> return "$years-Year"
            }
        }
        return "Period"
    }

    /**
     * Starts a flow that replaces the subscription behind previousPurchaseToken with the first
     * offer of newProductDetails. It returns early, with only a log line, when there is no offer.
     * The launch result's debug message is passed to ViewStyler.logWithPrefix.
     */
    fun launchUpgrade(
        activity: Activity,
        newProductDetails: ProductDetails,
        previousPurchaseToken: String
    ) {
        val offerToken = newProductDetails.subscriptionOfferDetails?.firstOrNull()?.offerToken
        val billingFlowParams: BillingFlowParams
        if (offerToken == null) {
            android.util.Log.e(TAG, "No offer token available")
            return
        }
        billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(
                listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(newProductDetails)
                        .setOfferToken(offerToken)
                        .build()
                )
            )
            .setSubscriptionUpdateParams(
                SubscriptionUpdateParams.newBuilder()
                    .setOldPurchaseToken(previousPurchaseToken)
                    .setSubscriptionReplacementMode(5)
                    .build()
            )
            .build()
        val flowParams = billingFlowParams
        billingClient?.let { client ->
            val result: BillingResult = client.launchBillingFlow(activity, flowParams)
            ViewStyler.logWithPrefix("upgradeSubscription: ", result.debugMessage, TAG)
        }
    }
}
