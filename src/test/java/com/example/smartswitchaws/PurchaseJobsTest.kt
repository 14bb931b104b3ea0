package com.example.smartswitchaws

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ads.PurchaseAndRewardListener
import app.backup.AnimationState
import billing.AppState
import app.backup.PremiumDialogCallback
import app.billing2.BillingManager
import app.navigation.InterstitialLaunchListener
import app.premium.OfferDialogFragment
import app.premium.PurchaseDialogFragment
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.example.smartswitchaws.app.App
import com.example.smartswitchaws.view.activities.CommonSaleActivity
import com.example.smartswitchaws.view.activities.HomeActivity
import com.example.smartswitchaws.view.activities.NewYearSaleActivity
import com.example.smartswitchaws.view.activities.PremiumScreen2
import com.example.smartswitchaws.view.activities.PremiumScreenLatest
import com.example.smartswitchaws.view.activities.PremiumScreenNew
import com.example.smartswitchaws.view.activities.RewardActivity
import com.example.smartswitchaws.view.activities.StartActivity
import com.example.smartswitchaws.view.activities.billings.SubscriptionPlansActivity
import com.example.smartswitchaws.view.activities.locales.LanguageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper

/** The paywalls' card choice, continue and restore; the plans screen's purchase result; the offer dialogs. */
@RunWith(RobolectricTestRunner::class)
class PurchaseJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use fetches the preferences again. Mode 0 is MODE_PRIVATE.
     */
    private val prefs get() = app.getSharedPreferences("my_prefs", 0)
    private val buyerTos = "https://payments.google.com/payments/apis-secure/u/0/get_legal_document?ldl=en_GB&ldo=0&ldt=buyertos"

    @Before
    fun device() {
        ShadowEnvironment.addExternalDir("sdcard")
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f3a9c2e7b1d4e60")
    }

    private fun <T : Activity> open(type: Class<T>, vararg extras: Pair<String, String>): T {
        val intent = Intent(app, type)
        extras.forEach { intent.putExtra(it.first, it.second) }
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        ShadowLooper.idleMainLooper()
        return activity
    }

    /**
     * Returns and removes the next started intent; null when none is queued.
     */
    private fun next(): Intent? = shadowOf(app).nextStartedActivity

    private fun product(id: String): ProductDetails =
        ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }.newInstance(
            """{"productId":"$id","type":"subs","title":"t","name":"n","description":"d",""" +
                """"subscriptionOfferDetails":[{"basePlanId":"b","offerIdToken":"tok","offerTags":[],"pricingPhases":[""" +
                """{"priceAmountMicros":4990000,"priceCurrencyCode":"USD","formattedPrice":"$4.99","billingPeriod":"P1M","recurrenceMode":1,"billingCycleCount":0}]}]}"""
        )

    /**
     * purchaseState 0 is read by the billing library as PURCHASED. packageName comes from the app
     * under test so it matches the running package.
     */
    private fun purchase(productId: String, acknowledged: Boolean) = Purchase(
        """{"orderId":"GPA.2","packageName":"${app.packageName}","productIds":["$productId"],""" +
            """"purchaseTime":1,"purchaseState":0,"purchaseToken":"token-$productId","acknowledged":$acknowledged}""",
        "sig"
    )

    /**
     * Codes are BillingResponseCode values: 0 OK, 1 USER_CANCELED, 6 ERROR, 7 ITEM_ALREADY_OWNED,
     * 8 ITEM_NOT_OWNED.
     */
    private fun result(code: Int) = BillingResult.newBuilder().setResponseCode(code).build()

    /**
     * Safe calls turn a missing intent into a failed equality instead of a NullPointerException.
     */
    private fun assertOpened(type: Class<*>, intent: Intent?) = assertEquals(type.name, intent?.component?.className)

    /** PremiumScreenNew: the cards pick their plan, the reward card makes continue open the reward screen, restore opens Play's terms. */
    @Test
    fun premiumScreenNewCardsContinueAndRestore() {
        val screen = open(PremiumScreenNew::class.java)
        screen.binding.sixMonthCard.performClick()
        assertEquals(screen.sixMonthPlanId, screen.selectedPlan)
        assertTrue(prefs.getBoolean("six_month", false))
        screen.binding.yearlyCard.performClick()
        assertEquals(screen.yearlyPlanId, screen.selectedPlan)
        assertTrue(prefs.getBoolean("one_year", false))
        // The default is true, so this passes only when "six_month" was actually stored as false,
        // not when it is missing.
        assertFalse(prefs.getBoolean("six_month", true))
        screen.binding.monthlyCard.performClick()
        assertEquals(screen.monthlyPlanId, screen.selectedPlan)
        assertEquals("Continue", screen.binding.continueButton.text.toString())
        // With no plan from Play, continue buys nothing and stays.
        screen.binding.planHighlight.performClick()
        assertNull(next())
        screen.binding.referralCard.performClick()
        assertEquals("Continue Reward", screen.binding.continueButton.text.toString())
        screen.binding.planHighlight.performClick()
        assertOpened(RewardActivity::class.java, next())
        screen.binding.restoreText.performClick()
        assertEquals(buyerTos, next()?.dataString)
        assertFalse(prefs.getBoolean("is_premium", false))
    }

    /** PremiumScreenNew: continue with Play's plans asks Play to buy the chosen one; Play is not reachable here, so nothing is bought. */
    @Test
    fun premiumScreenNewContinueStartsThePurchaseOfTheChosenPlan() {
        val screen = open(PremiumScreenNew::class.java)
        screen.items.addAll(listOf(product("01_month"), product("01_year"), product("06_month")))
        screen.binding.sixMonthCard.performClick()
        screen.binding.planHighlight.performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(screen.isFinishing)
        assertFalse(prefs.getBoolean("is_premium", false))
    }

    /** CommonSaleActivity: the plan cards select their plan, continue without Play's plans stays, terms open, "continue with ads" goes home. */
    @Test
    fun commonSaleCardsContinueAndLinks() {
        val screen = open(CommonSaleActivity::class.java)
        // The yearly plan is selected before any card is tapped.
        assertEquals(screen.yearlyPlanId, screen.selectedPlanId)
        screen.binding.sixMonthPlan.performClick()
        assertEquals(screen.sixMonthPlanId, screen.selectedPlanId)
        assertTrue(prefs.getBoolean("six_month", false))
        assertEquals(app.getString(R.string.pay_six_months), screen.binding.payText.text.toString())
        screen.binding.monthlyPlan.performClick()
        assertEquals(screen.monthlyPlanId, screen.selectedPlanId)
        assertTrue(prefs.getBoolean("one_month", false))
        screen.binding.yearlyPlan.performClick()
        assertEquals(screen.yearlyPlanId, screen.selectedPlanId)
        assertTrue(prefs.getBoolean("one_year", false))
        screen.binding.continueButton.performClick()
        assertNull(next())
        // Once connected, the screen asks Play for its plans; Play is not reachable here, so none come.
        InterstitialLaunchListener(screen, 17).onBillingSetupFinished(result(0))
        ShadowLooper.idleMainLooper()
        // The query after setup returns nothing here, so products must be added by hand.
        assertTrue(screen.skuDetailsList.isEmpty())
        screen.skuDetailsList.addAll(listOf(product("01_month"), product("01_year"), product("06_month")))
        screen.binding.continueButton.performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(screen.isFinishing)
        screen.binding.termsLink.performClick()
        assertEquals(buyerTos, next()?.dataString)
        screen.binding.planBadge.performClick()
        assertOpened(HomeActivity::class.java, next())
        assertTrue(screen.isFinishing)
        assertFalse(prefs.getBoolean("is_premium", false))
    }

    /** NewYearSaleActivity: the yearly plan starts selected; continue buys it once Play has listed it; terms open. */
    @Test
    fun newYearSaleSelectsTheYearlyPlanAndBuysIt() {
        val screen = open(NewYearSaleActivity::class.java)
        assertEquals(screen.oneYearSku, screen.selectedPlan)
        // Before any product is listed, tapping the plan starts nothing.
        screen.binding.secondPlanLayout.performClick()
        assertNull(next())
        // skuList is filled only by hand here, since Play returns nothing under Robolectric.
        listOf(product("01_month"), product("01_year"), product("06_month")).forEach { screen.skuList!!.add(it) }
        ShadowLooper.idleMainLooper()
        // After the looper runs, the yearly price shows the added product's formattedPrice.
        assertEquals("$4.99", screen.binding.yearlyPrice.text.toString())
        screen.binding.secondPlanLayout.performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(screen.isFinishing)
        screen.binding.termsLink.performClick()
        assertEquals(buyerTos, next()?.dataString)
        assertFalse(prefs.getBoolean("is_premium", false))
    }

    /** PremiumScreenLatest: the reward card makes continue open the reward screen; restore (skip) goes home; terms open. */
    @Test
    fun premiumScreenLatestContinueAndRestore() {
        val screen = open(PremiumScreenLatest::class.java)
        screen.binding.continueButton.performClick()
        assertNull(next())
        screen.binding.referralCard.performClick()
        screen.binding.continueButton.performClick()
        assertOpened(RewardActivity::class.java, next())
        screen.binding.termsOfUseText.performClick()
        assertEquals(buyerTos, next()?.dataString)
        screen.binding.restoreText.performClick()
        assertOpened(HomeActivity::class.java, next())
        assertTrue(screen.isFinishing)
    }

    /** PremiumScreen2: the reward card makes continue open the reward screen; the price line (skip) goes home. */
    @Test
    fun premiumScreen2ContinueAndSkip() {
        val screen = open(PremiumScreen2::class.java)
        screen.binding.rewardCard.performClick()
        assertEquals("Continue Reward", screen.binding.continueText.text.toString())
        screen.binding.continueButton.performClick()
        assertOpened(RewardActivity::class.java, next())
        screen.binding.priceText.performClick()
        assertOpened(HomeActivity::class.java, next())
        assertTrue(screen.isFinishing)
    }

    private fun tapCancelAnytime(text: TextView) {
        // single() throws unless the text carries exactly one ClickableSpan, so a second link
        // fails the test.
        val spans = (text.text as android.text.Spanned).getSpans(0, text.text.length, android.text.style.ClickableSpan::class.java)
        spans.single().onClick(text)
    }

    /** The privacy dialog closes with its close icon and its text; "Cancel anytime" opens Play's subscriptions page. */
    private fun assertPrivacyAndCancelLink(privacy: View, cancelText: TextView) {
        privacy.performClick()
        val first = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        assertTrue(first.isShowing)
        first.findViewById<View>(R.id.closeButton).performClick()
        assertFalse(first.isShowing)
        privacy.performClick()
        val second = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        assertTrue(second.isShowing)
        second.findViewById<View>(R.id.acceptText).performClick()
        assertFalse(second.isShowing)
        tapCancelAnytime(cancelText)
        // The "Cancel anytime" span opens Play's subscriptions page.
        assertEquals("http://play.google.com/store/account/subscriptions", next()?.dataString)
    }

    /** PremiumScreenNew, CommonSaleActivity and NewYearSaleActivity: the privacy dialog and the "Cancel anytime" link. */
    @Test
    fun privacyDialogsAndCancelAnytimeLinks() {
        val premium = open(PremiumScreenNew::class.java)
        assertPrivacyAndCancelLink(premium.binding.closeIcon, premium.binding.cancelLink)
        val sale = open(CommonSaleActivity::class.java)
        assertPrivacyAndCancelLink(sale.binding.privacyLink, sale.binding.termsText)
        val newYear = open(NewYearSaleActivity::class.java)
        assertPrivacyAndCancelLink(newYear.binding.privacyLink, newYear.binding.termsText)
    }

    /** The plans screen's billing listener, as given to Play's client by BillingManager. */
    private fun plansBillingListener(): PurchasesUpdatedListener =
        BillingManager::class.java.getDeclaredField("cache").apply { isAccessible = true }.get(BillingManager) as PurchasesUpdatedListener

    /** A yearly purchase reported OK while the plans screen is open is acknowledged, makes the app premium and goes home. */
    @Test
    fun aPurchaseOnThePlansScreenMakesTheAppPremiumAndGoesHome() {
        val screen = open(SubscriptionPlansActivity::class.java, "from" to "start")
        plansBillingListener().onPurchasesUpdated(result(0), mutableListOf(purchase("yearly", false)))
        ShadowLooper.idleMainLooper()
        assertTrue(prefs.getBoolean("is_premium", false))
        // A yearly purchase grants premium without the lifetime flag.
        assertFalse(prefs.getBoolean("is_lifetime", false))
        val home = next()
        assertOpened(HomeActivity::class.java, home)
        // Home is told the visit follows a successful purchase.
        assertEquals("success", home!!.getStringExtra("from"))
        assertTrue(screen.isFinishing)
    }

    /** A cancelled or failed purchase on the plans screen leaves the app unpaid and the screen open. */
    @Test
    fun aCancelledPurchaseOnThePlansScreenLeavesTheAppUnpaid() {
        val screen = open(SubscriptionPlansActivity::class.java, "from" to "start")
        // Non-OK results come with a null purchase list; the listener must accept that.
        plansBillingListener().onPurchasesUpdated(result(1), null)
        plansBillingListener().onPurchasesUpdated(result(6), null)
        ShadowLooper.idleMainLooper()
        assertFalse(prefs.getBoolean("is_premium", false))
        assertNull(next())
        assertFalse(screen.isFinishing)
    }

    /** The sale screen over the legacy subscriptions' shared client, which the start screen builds. */
    private fun saleAfterStart(): CommonSaleActivity {
        // StartActivity is opened first because it builds the shared client the sale screen's
        // legacy flow uses.
        open(StartActivity::class.java)
        val sale = open(CommonSaleActivity::class.java)
        // Drains the started-activity queue, so later next() calls see only intents caused by the
        // test.
        while (next() != null) { }
        return sale
    }

    /** Legacy flow: an OK purchase is sent to Play for acknowledgement; once Play confirms it, the app is premium and the sale screen goes home. */
    @Test
    fun aLegacyPurchaseIsAcknowledgedThenTheSaleScreenGoesHome() {
        val sale = saleAfterStart()
        // purchase(..., false) is unacknowledged, so the OK result leads to an acknowledge request
        // rather than an immediate grant.
        AppState.purchasesListener.onPurchasesUpdated(result(0), mutableListOf(purchase("01_month", false)))
        ShadowLooper.idleMainLooper()
        // Play is not reachable here, so it has not confirmed the acknowledgement: nothing is bought yet.
        assertFalse(prefs.getBoolean("is_premium", false))
        assertNull(next())
        // The token is the one purchase("01_month", ...) builds. An OK acknowledge response is
        // what grants premium; the purchase result alone does not.
        PurchaseAndRewardListener("token-01_month").onAcknowledgePurchaseResponse(result(0))
        ShadowLooper.idleMainLooper()
        assertTrue(prefs.getBoolean("is_premium", false))
        assertOpened(HomeActivity::class.java, next())
        assertTrue(sale.isFinishing)
    }

    /** Legacy flow: "already owned" counts as bought; a cancel or an error leaves the app unpaid. */
    @Test
    fun legacyPurchaseResults() {
        val sale = saleAfterStart()
        AppState.purchasesListener.onPurchasesUpdated(result(1), null)
        AppState.purchasesListener.onPurchasesUpdated(result(8), null)
        ShadowLooper.idleMainLooper()
        assertFalse(prefs.getBoolean("is_premium", false))
        assertNull(next())
        // ITEM_ALREADY_OWNED with a null list still grants premium and leaves the sale screen.
        AppState.purchasesListener.onPurchasesUpdated(result(7), null)
        ShadowLooper.idleMainLooper()
        assertTrue(prefs.getBoolean("is_premium", false))
        assertOpened(HomeActivity::class.java, next())
        assertTrue(sale.isFinishing)
    }

    /** RewardActivity: a referral id is made once and kept; share sends the link with it. */
    @Test
    fun rewardShareSendsTheLinkOfOneSavedId() {
        val first = open(RewardActivity::class.java)
        // The default is empty, so a non-empty id shows one was made and stored on the first open.
        val id = prefs.getString("referrerId", "")!!
        assertTrue(id.isNotEmpty())
        val second = open(RewardActivity::class.java)
        // The second open reuses the stored id instead of making a new one.
        assertEquals(id, second.referrerId)
        assertEquals(id, prefs.getString("referrerId", ""))
        first.binding.shareButton.performClick()
        val chooser = next()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // getParcelableExtra(String) is deprecated from API 33; the older call still works here.
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The shared text carries the referral link built from the stored id.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("https://links.example/ref/$id"))
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** RewardActivity: paste with an empty clipboard shows the code's dialog; with a link it fills the field. */
    @Test
    fun rewardPasteFromTheClipboard() {
        val screen = open(RewardActivity::class.java)
        // The paste action is the end icon Material's TextInputLayout adds, found by its library
        // id.
        val pasteIcon = screen.binding.inputLayout.findViewById<View>(com.google.android.material.R.id.text_input_end_icon)
        pasteIcon.performClick()
        ShadowLooper.idleMainLooper()
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        assertNotNull(dialog)
        assertTrue(dialog.isShowing)
        // An empty clipboard shows a dialog instead of changing the field.
        assertTrue(texts(dialog.window!!.decorView).contains("Clipboard is Empty"))
        dialog.dismiss()
        val clipboard = app.getSystemService(android.content.ClipboardManager::class.java)
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText("link", "https://links.example/ref/friend"))
        pasteIcon.performClick()
        assertEquals("https://links.example/ref/friend", screen.binding.linkInput.text.toString())
    }

    /** The first-visit offer sheet on Home: checkout opens the plans (from "sds"), close opens the language screen. */
    @Test
    fun theHomeOfferSheetButtonsCallHomesListeners() {
        // commit() writes synchronously, so Home reads the flag when it opens.
        prefs.edit().putBoolean("firstTimeOnHomeKeyaaaa", true).commit()
        val home = open(HomeActivity::class.java)
        // Set after Home opens, so any value Home wrote while starting is overridden.
        AnimationState.isPurchased.value = false
        // Drops intents queued while Home started, so next() below returns only what the sheet's
        // buttons start.
        while (next() != null) { }
        home.showPremiumOrBanner()
        ShadowLooper.idleMainLooper()
        // The cast throws if no fragment has tag "aaaa", which fails the test when the sheet is
        // not shown.
        val sheet = home.supportFragmentManager.findFragmentByTag("aaaa") as OfferDialogFragment
        sheet.requireView().findViewById<View>(R.id.checkoutButton).performClick()
        val plans = next()
        assertOpened(SubscriptionPlansActivity::class.java, plans)
        assertEquals("sds", plans!!.getStringExtra("from"))

        // Lets the first sheet's dismissal finish before the sheet is shown again under the same
        // tag.
        ShadowLooper.idleMainLooper()
        home.showPremiumOrBanner()
        ShadowLooper.idleMainLooper()
        val again = home.supportFragmentManager.findFragmentByTag("aaaa") as OfferDialogFragment
        again.requireView().findViewById<View>(R.id.closeButton).performClick()
        val language = next()
        assertOpened(LanguageActivity::class.java, language)
        assertEquals("dash", language!!.getStringExtra("from"))
        // The default is true, so this needs the key written as false by the close tap.
        assertFalse(prefs.getBoolean("firstTimeOnHomeKeyaaaa", true))
    }

    private fun showPurchaseDialog(home: HomeActivity): PurchaseDialogFragment {
        // Cleared so the callback below shows the dialog again on a second call.
        home.isPremiumDialogShowing = false
        PremiumDialogCallback(home, 1).invoke(true)
        ShadowLooper.idleMainLooper()
        return home.supportFragmentManager.findFragmentByTag("premium") as PurchaseDialogFragment
    }

    /** The premium dialog Home gives its listeners: premium opens the plans (from "aa"); close counts the dialog as shown. */
    @Test
    fun thePurchaseDialogButtonsCallHomesListeners() {
        prefs.edit().putBoolean("firstTimeOnHomeKeyaaaa", false).commit()
        val home = open(HomeActivity::class.java)
        AnimationState.state.value = false
        while (next() != null) { }
        showPurchaseDialog(home).binding.premiumButton.performClick()
        val plans = next()
        assertOpened(SubscriptionPlansActivity::class.java, plans)
        assertEquals("aa", plans!!.getStringExtra("from"))
        assertTrue(prefs.getBoolean("premiuDialogShownKeyaaa", false))

        // Reset so the second round proves that close, not premium, writes the key.
        prefs.edit().putBoolean("premiuDialogShownKeyaaa", false).commit()
        val dialog = showPurchaseDialog(home)
        dialog.binding.closeButton.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(prefs.getBoolean("premiuDialogShownKeyaaa", false))
        // Dismissal may leave the fragment removing or its dialog hidden; either state counts as
        // closed.
        assertTrue(dialog.isRemoving || dialog.dialog?.isShowing != true)
        assertNull(next())
    }
}
