/*
 * Tests BillingManager's and BillingCallbacks' rules with hand-built Play Billing objects:
 * ProductDetails from JSON through its private constructor, Purchase from JSON and BillingResult
 * from its builder. Pricing tests feed a subscription whose phases are given in order and check
 * the derived texts; purchase tests check the premium flags in "my_prefs".
 */
package com.example.smartswitchaws

import app.backup.FreeLimitManager
import app.billing.BillingCallbacks
import app.billing2.BillingManager
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** The billing rules: period labels, pricing text, the free-limit date and purchase results. */
@RunWith(RobolectricTestRunner::class)
class BillingRulesTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs get() = app.getSharedPreferences("my_prefs", 0)

    @Before
    fun billing() {
        BillingManager.initBillingClient(app)
        BillingManager.billingListener = null
    }

    /**
     * ProductDetails has no public constructor, so reflection opens the one taking the raw JSON
     * string.
     */
    private fun product(json: String): ProductDetails =
        ProductDetails::class.java.getDeclaredConstructor(String::class.java)
            .apply { isAccessible = true }.newInstance(json)

    /**
     * One pricing phase as JSON; recurrenceMode follows Play Billing's values, 1 for infinite
     * recurring and 2 for a finite number of cycles.
     */
    private fun phase(micros: Long, price: String, period: String, mode: Int, cycles: Int) =
        """{"priceAmountMicros":$micros,"priceCurrencyCode":"USD","formattedPrice":"$price",""" +
            """"billingPeriod":"$period","recurrenceMode":$mode,"billingCycleCount":$cycles}"""

    /**
     * A subscription with a single offer; its phases are listed in order, the free or introductory
     * phase first, then the recurring one.
     */
    private fun subscription(id: String, vararg phases: String) = product(
        """{"productId":"$id","type":"subs","title":"t","name":"n","description":"d",""" +
            """"subscriptionOfferDetails":[{"basePlanId":"b","offerIdToken":"tok","offerTags":[],""" +
            """"pricingPhases":[${phases.joinToString(",")}]}]}"""
    )

    private fun purchase(productId: String, state: Int) = Purchase(
        """{"orderId":"GPA.1","packageName":"${app.packageName}","productIds":["$productId"],""" +
            """"purchaseTime":1,"purchaseState":$state,"purchaseToken":"token-$productId","acknowledged":true}""",
        "sig"
    )

    private fun result(code: Int) = BillingResult.newBuilder().setResponseCode(code).build()

    @Test
    fun periodLabelsNameTheFirstNonZeroUnit() {
        assertEquals("3-Day", BillingManager.parsePeriodLabel("P3D"))
        assertEquals("1-Week", BillingManager.parsePeriodLabel("P1W"))
        assertEquals("1-Month", BillingManager.parsePeriodLabel("P1M"))
        assertEquals("1-Year", BillingManager.parsePeriodLabel("P1Y"))
        assertEquals("Period", BillingManager.parsePeriodLabel("monthly"))
    }

    /** A free first phase gives a trial line with the recurring price and period. */
    @Test
    fun freeTrialPricingText() {
        // The first phase costs 0 micros, so it reads as a 1-Week free trial, while main and
        // top-up prices both come from the recurring phase, 29,990,000 micros shown as $29.99.
        val ui = BillingManager.buildPricingUi(
            subscription("yearly", phase(0, "Free", "P1W", 2, 1), phase(29_990_000, "$29.99", "P1Y", 1, 0))
        )!!
        assertEquals("$29.99", ui.mainPrice)
        assertEquals("$29.99", ui.topUpPrice)
        assertEquals("1-Week Free Trial Then $29.99/Year Auto Charge", ui.trialText)
    }

    /** A paid introductory phase gives its price as the top-up and remembers the renewal price. */
    @Test
    fun introductoryPricingText() {
        val ui = BillingManager.buildPricingUi(
            subscription("monthly", phase(990_000, "$0.99", "P1M", 2, 1), phase(4_990_000, "$4.99", "P1M", 1, 0))
        )!!
        assertEquals("$0.99", ui.topUpPrice)
        // Built from the intro phase's P1M at 990,000 micros ($0.99) and the recurring $4.99; the
        // expected line uses a lowercase period label, unlike the free-trial text.
        assertEquals("1-month trial at $0.99 Than $4.99/Month Auto Charge", ui.trialText)
        // buildPricingUi also stores the renewal price in BillingManager.monthlyPrice, shared
        // state read here after the call.
        assertEquals("$4.99", BillingManager.monthlyPrice)
    }

    /** A plain recurring price has no trial line. */
    @Test
    fun plainPriceHasNoTrial() {
        val ui = BillingManager.buildPricingUi(subscription("monthly", phase(4_990_000, "$4.99", "P1M", 1, 0)))!!
        assertEquals("$4.99", ui.mainPrice)
        assertNull(ui.trialText)
        assertNull(ui.topUpPrice)
    }

    /** The free limit is stored two months from today as dd-MM-yyyy. */
    @Test
    fun freeLimitIsTwoMonthsAhead() {
        FreeLimitManager.setFreeLimit(app)
        val expected = Calendar.getInstance().apply { add(Calendar.MONTH, 2) }
        assertEquals(SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(expected.time), prefs.getString("FreeLimit", null))
    }

    /** Only an OK result with a purchased product makes the app premium. */
    @Test
    fun okPurchaseMakesPremium() {
        // Response code 0 is OK and purchaseState 0 is purchased; the one_time_purchase product
        // also sets the lifetime flag.
        BillingCallbacks(26).onPurchasesUpdated(result(0), listOf(purchase("one_time_purchase", 0)))
        assertTrue(prefs.getBoolean("is_premium", false))
        assertTrue(prefs.getBoolean("is_lifetime", false))
    }

    /** A pending purchase, a cancel, "already owned" and an error leave the app unpaid. */
    @Test
    fun otherResultsLeaveTheAppUnpaid() {
        val listener = BillingCallbacks(26)
        // Code 0 with purchaseState 4 is a pending purchase; codes 1, 7 and 6 are user cancel,
        // item already owned and error, each with no purchase list.
        listener.onPurchasesUpdated(result(0), listOf(purchase("monthly", 4)))
        listener.onPurchasesUpdated(result(1), null)
        listener.onPurchasesUpdated(result(7), null)
        listener.onPurchasesUpdated(result(6), null)
        assertFalse(prefs.getBoolean("is_premium", false))
    }
}
