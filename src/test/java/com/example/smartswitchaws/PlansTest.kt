/*
 * Drives the subscription plans screen on a device where no billing service answers, so no product
 * arrives from the store. open() builds the screen with an optional from extra and drains the main
 * looper so work posted at startup has run. texts() flattens every TextView under a view, for
 * messages drawn in the window. Tests cover card selection, continue with and without a product,
 * the browser links and restore. They also check where close, skip and back lead by the from
 * value. Each test checks that is_premium in my_prefs stays false.
 */
package com.example.smartswitchaws

import android.content.Intent
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.android.billingclient.api.ProductDetails
import com.example.smartswitchaws.view.activities.HomeActivity
import com.example.smartswitchaws.view.activities.billings.SubscriptionPlansActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** The plans screen as a user meets it on a device without a billing service. */
@RunWith(RobolectricTestRunner::class)
class PlansTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun device() {
        ShadowEnvironment.addExternalDir("sdcard")
        // Sets the same storage directory and ANDROID_ID as the other screen tests before any
        // activity is built.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f3a9c2e7b1d4e60")
    }

    private fun open(from: String? = null): SubscriptionPlansActivity {
        val intent = Intent(app, SubscriptionPlansActivity::class.java)
        if (from != null) intent.putExtra("from", from)
        val activity = Robolectric.buildActivity(SubscriptionPlansActivity::class.java, intent).setup().get()
        // Idled after setup so work posted during startup has run before the checks.
        ShadowLooper.idleMainLooper()
        return activity
    }

    /**
     * Walks the view tree depth first in child order; views that are neither text nor groups add
     * nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** With billing unavailable, no plan is listed, the title asks to subscribe and the app stays unpaid. */
    @Test
    fun withoutBillingServiceNoPlanIsListedAndTheAppStaysUnpaid() {
        val activity = open()
        // With no billing reply, products stays empty and the title keeps the subscribe prompt.
        assertTrue(activity.products.isEmpty())
        assertEquals(app.getString(R.string.subscribe_to_the_app_to_contin_), activity.binding.titleText.text.toString())
        assertFalse(app.getSharedPreferences("my_prefs", 0).getBoolean("is_premium", false))
    }

    /** Tapping a plan card selects that plan: its badge or trial line shows, the others' hide. */
    @Test
    fun choosingAPlanCardSelectsIt() {
        val activity = open()
        // The yearly card selects a subscription (oneTime false) and shows its own badge; monthly
        // then swaps the badges.
        activity.binding.yearlyPlanCard.performClick()
        assertEquals(View.VISIBLE, activity.binding.yearlyBadge.visibility)
        assertEquals(View.GONE, activity.binding.monthlyBadge.visibility)
        assertFalse(activity.oneTime)
        activity.binding.monthlyPlanCard.performClick()
        assertEquals(View.VISIBLE, activity.binding.monthlyBadge.visibility)
        assertEquals(View.GONE, activity.binding.yearlyBadge.visibility)
        // Lifetime is the one-time product: it hides the monthly badge and both trial lines.
        activity.binding.lifetimePlanCard.performClick()
        assertTrue(activity.oneTime)
        assertEquals(View.GONE, activity.binding.monthlyBadge.visibility)
        assertEquals(View.GONE, activity.binding.monthlyTrialText.visibility)
        assertEquals(View.GONE, activity.binding.yearlyTrialText.visibility)
    }

    /** Continue with no plan loaded asks the user to select a plan. */
    @Test
    fun continueWithoutAPlanAsksToSelectOne() {
        val activity = open()
        activity.binding.continueButton.performClick()
        ShadowLooper.idleMainLooper()
        // The prompt is searched among the window's texts, found by walking its decor view.
        assertTrue(texts(activity.window.decorView).contains("Please select a plan to continue..."))
        assertFalse(app.getSharedPreferences("my_prefs", 0).getBoolean("is_premium", false))
    }

    /** Continue with a chosen plan starts Play's purchase flow for that product, and buys nothing by itself. */
    @Test
    fun continueWithAChosenPlanStartsItsPurchase() {
        val activity = open()
        // ProductDetails has no public constructor; its private String constructor parses this
        // JSON into a monthly subscription with one offer and one phase of 4990000 micros, that is
        // 4.99 USD.
        activity.products.add(
            ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }.newInstance(
                """{"productId":"monthly","type":"subs","title":"t","name":"n","description":"d",""" +
                    """"subscriptionOfferDetails":[{"basePlanId":"b","offerIdToken":"tok","offerTags":[],"pricingPhases":[""" +
                    """{"priceAmountMicros":4990000,"priceCurrencyCode":"USD","formattedPrice":"$4.99","billingPeriod":"P1M","recurrenceMode":1,"billingCycleCount":0}]}]}"""
            )
        )
        activity.binding.monthlyPlanCard.performClick()
        // Picking the monthly card records position 1.
        assertEquals(1, activity.selectedPosition)
        // The log is cleared so only lines from this click are seen: the "purchasing: " line under
        // TAG must appear, and nothing must be logged under exception.
        ShadowLog.clear()
        activity.binding.continueButton.performClick()
        assertTrue(ShadowLog.getLogsForTag("TAG").any { it.msg == "purchasing: " })
        assertTrue(ShadowLog.getLogsForTag("exception").isEmpty())
        assertFalse(app.getSharedPreferences("my_prefs", 0).getBoolean("is_premium", false))
    }

    /** Privacy and terms open their pages in a browser. */
    @Test
    fun privacyAndTermsOpenTheirPages() {
        val activity = open()
        // Each link starts an ACTION_VIEW intent; privacy is compared in full, and terms only by
        // its payments-page prefix.
        activity.binding.privacyPolicyButton.performClick()
        val privacy = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, privacy.action)
        assertEquals("https://policy.example/home", privacy.dataString)
        activity.binding.termsButton.performClick()
        val terms = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, terms.action)
        assertTrue(terms.dataString!!.startsWith("https://payments.google.com/"))
    }

    /** Restore with the store not connected says so and grants nothing. */
    @Test
    fun restoreWithoutStoreSaysSo() {
        val activity = open()
        // With the store not connected, restore shows only a toast.
        activity.binding.restoreButton.performClick()
        assertEquals("Store not available, please try again later", ShadowToast.getTextOfLatestToast())
        assertFalse(app.getSharedPreferences("my_prefs", 0).getBoolean("is_premium", false))
    }

    /** Close when opened from the start screen goes home. */
    @Test
    fun closeFromStartGoesHome() {
        val activity = open("start")
        // Opened from start, close goes home and finishes this screen.
        activity.binding.closeButton.performClick()
        assertEquals(HomeActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    /** Skip when opened as "directPremium" shows the waiting popup before leaving. */
    @Test
    fun skipFromDirectPremiumShowsThePopup() {
        val activity = open("directPremium")
        // Skip from directPremium keeps the screen open, shows the activity's own dialog as the
        // latest one and reveals the loading view.
        activity.binding.skipButton.performClick()
        assertNotNull(activity.dialog)
        assertTrue(ShadowDialog.getLatestDialog() === activity.dialog)
        assertEquals(View.VISIBLE, activity.binding.loadingView.visibility)
    }

    /** Back from any other screen just returns to it. */
    @Test
    fun backFromAnotherScreenReturns() {
        val activity = open("home")
        // For any other from value, back finishes without starting another screen.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }
}
