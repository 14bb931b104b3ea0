/*
 * Shows a subscription paywall with monthly, six-month, yearly and referral plan cards, and buys
 * plans through Google Play Billing. Intent extras decide which plan starts selected and where
 * back navigation leads. onCreate styles the cards, builds the BillingClient and fills prices from
 * the SkuDetails list cached in AppState, saving product ids and prices to the "my_prefs"
 * preferences. Billing results go to PremiumLatestBillingListener: onResume queries owned
 * subscriptions, launchBillingFlow3 starts a purchase, acknowledgePurchase confirms one, and
 * onPurchaseSuccess marks the user premium and opens HomeActivity. The navigatedAway flag, set by
 * the one-argument startActivity override or the first-time back path, decides which analytics
 * event onPause logs.
 */
package com.example.smartswitchaws.view.activities

import com.android.billingclient.api.BillingFlowParams.ProductDetailsParams
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryPurchasesParams
import androidx.core.content.ContextCompat
import app.util.EventLogger
import databinding.PremiumScreenBinding
import app.home.actions.ClickableLinkSpan
import consent.ConsentManager
import androidx.core.view.ViewCompat
import app.billing.BillingCallbacks
import billing.AppState
import app.state.PurchaseCallbackImpl
import app.backup.AnalyticsKeys
import app.backup.AnimationState
import app.listeners.ActivityHost
import app.listeners.PremiumClickListener2
import app.listeners.PremiumLatestBillingListener
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.ActivityOptions
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.util.TypedValue
import android.view.animation.DecelerateInterpolator
import androidx.core.content.edit
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.example.smartswitchaws.R
import androidx.activity.enableEdgeToEdge
import app.delegate.TypedDelegate as BillingStateListener
import com.google.common.collect.ImmutableList
import androidx.core.app.ActivityOptionsCompat

class PremiumScreenLatest : ActivityHost(),
    PurchaseCallbackImpl {
    lateinit var binding: PremiumScreenBinding
    lateinit var dialogPrivacy: Dialog
    /**
     * Built in onCreate and then dereferenced with !! in onResume, launchBillingFlow3 and
     * acknowledgePurchase, so none of those may run before onCreate.
     */
    var billingClient: BillingClient? = null

    /** Reconnections of [billingClient] so far; its state listener (TypedDelegate kind 16) stops retrying after 3. */
    var mBillingClientResponseCode = 0
    /**
     * Set by the plan switch in onCreate to one of the three ids below, or to empty for the
     * referral plan; onPurchaseSuccess puts it into the logged event name.
     */
    var selectedPlanId: String = ""
    /**
     * These five are filled from intent extras in onCreate through a string template, so a missing
     * extra becomes the text "null" and matches none of the values they are compared with.
     */
    var openingSource: String = ""
    var secondOpeningSource: String = ""
    var onboardingSource: String = ""
    var userSource: String = ""
    var planType: String = ""
    /**
     * Product ids of the three plans; selectedPlanId holds one of these unless the referral plan
     * is chosen.
     */
    val monthlyPlanId: String = "01_month"
    val sixMonthPlanId: String = "06_month"
    val yearlyPlanId: String = "01_year"

    /**
     * Created in onCreate; the lang and secondTime back branches start HomeActivity with it.
     */
    lateinit var animationOptions: ActivityOptionsCompat
    private val enterAnimRes = R.anim.slide_up_enter
    private val exitAnimRes = R.anim.slide_up_exit

    var skuDetailsList = ArrayList<ProductDetails>()

    /**
     * Never reset to false, so once any start is recorded every later onPause logs the
     * navigated-away event.
     */
    private var navigatedAway = false

    override fun onPurchaseSuccess() {

        val sharedPref = getSharedPreferences("my_prefs", MODE_PRIVATE)
        // The premium flag goes into the same "my_prefs" file that onCreate uses for product ids
        // and prices.
        sharedPref.edit { putBoolean("is_premium", true) }

        val options = ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_up_enter, R.anim.slide_up_exit)

        val eventLogger = EventLogger(this, 25)
        // With yearly selected the event name is "plan_purchased_01_year _v_89", space included;
        // with the referral plan, whose id is empty, it is "plan_purchased_ _v_89".
        eventLogger.logEvent("plan_purchased_${selectedPlanId} _v_89", "true")

        // HomeActivity receives the extra from=success, and finish takes this screen off the back
        // stack so back does not return to it.
        startActivity(Intent(applicationContext, HomeActivity::class.java).putExtra("from","success"), options.toBundle())
        finish()

    }

    /**
     * Cancellation changes nothing; the screen stays as it is.
     */
    override fun onPurchaseCancelled() {
    }

    private var selectedTab = 1

    override fun onBackPressed() {

        // The extras are checked in order: openingSource first, then userSource, then
        // secondOpeningSource; only when none match does the default back handling run.
        if (openingSource == "isFirstTime") {

            val options = ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_up_enter, R.anim.slide_up_exit)
            // Set by hand because the two-argument startActivity below does not go through the
            // one-argument override that otherwise sets this flag.
            navigatedAway = true
            val eventLogger = EventLogger(this, 25)
            eventLogger.logEvent(AnalyticsKeys.premiumBackFirstTime, "true ")
            startActivity(Intent(this, HomeActivity::class.java), options.toBundle())
            finish()
            return

        } else {

            // Back press is ignored when the screen was opened from these sources
            if (userSource == "toLocalTransfer") {

            } else if (userSource == "lang") {

                val intent = Intent(this, HomeActivity::class.java)
                startActivity(intent, animationOptions.toBundle())
                finish()
                return

            } else if (userSource == "toPhoneCloneSendReceive") {

            } else if (secondOpeningSource == "secondTime") {

                val intent = Intent(this, HomeActivity::class.java)
                startActivity(intent, animationOptions.toBundle())
                finish()
                return

            } else {

                // Only this branch runs the default back handling; afterwards the loading dialog
                // held statically by HomeActivity is dismissed if it is still showing.
                super.onBackPressed()

                if (HomeActivity.loadingDialog!=null && HomeActivity.loadingDialog!!.isShowing()) {
                    HomeActivity.loadingDialog!!.dismiss()
                }
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        // Order matters: binding must be inflated before any view is touched, and the billing
        // client is built before the price section's early return, so onResume can always use it.
        super.onCreate(savedInstanceState)
        launchCount++
        binding = PremiumScreenBinding.inflate(layoutInflater)
        enableEdgeToEdge()
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, PremiumLatestBillingListener(this))

        ViewCompat.setOnApplyWindowInsetsListener(binding.root, BillingCallbacks(22))

        // Initialize the activity options holder
        animationOptions = ActivityOptionsCompat.makeCustomAnimation(this, enterAnimRes, exitAnimRes)

        ConsentManager.instance.initialize(this)

        dialogPrivacy = Dialog(this)

        val eventLogger = EventLogger(this, 25)
        eventLogger.logEvent(AnalyticsKeys.premiumOpened, "true  ")

        userSource = "${intent.getStringExtra("user")}"
        openingSource = "${intent.getStringExtra("opening")}"
        secondOpeningSource = "${intent.getStringExtra("opening2")}"
        onboardingSource = "${intent.getStringExtra("onb")}"
        planType = "${intent.getStringExtra("plan")}"


        val scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.05f)
        val scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.05f)
        ObjectAnimator.ofPropertyValuesHolder(binding.continueButton, scaleX, scaleY).apply {
            duration = 400
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
            interpolator = DecelerateInterpolator()
        }

        // Any exception from setting the bar colors is swallowed so it cannot stop the screen from
        // opening.
        try {
            AnimationState.setSystemBarColors(this, R.color.white, R.color.white, true)
        } catch (e: Exception) {
        }

        // Each branch sets selectedPlanId, swaps card backgrounds and tick icons and sets the
        // button label; an absent or unknown plan extra, which arrives as "null", takes the last
        // branch and preselects yearly.
        when (planType) {
            "monthly" -> {
                selectedPlanId = monthlyPlanId
                binding.monthlyCard.setBackgroundDrawable(resources.getDrawable(R.drawable.icon1))
                binding.sixMonthCard.setBackgroundDrawable(resources.getDrawable(R.drawable.shadow_1))
                binding.yearlyCard.setBackgroundDrawable(resources.getDrawable(R.drawable.icon))
                binding.yearlyPlanIcon.setImageResource(R.drawable.close_yellow)
                binding.monthlyPlanIcon.setImageResource(R.drawable.tick_black_yellow)

                applyMonthlyPlanStyle()
                binding.continueText.text = "Continue With Monthly"
            }

            "yearly" -> {
                selectedPlanId = yearlyPlanId
                binding.yearlyCard.setBackgroundDrawable(resources.getDrawable(R.drawable.icon1))
                binding.monthlyCard.setBackgroundDrawable(resources.getDrawable(R.drawable.icon))
                binding.yearlyPlanIcon.setImageResource(R.drawable.tick_black_yellow)
                binding.monthlyPlanIcon.setImageResource(R.drawable.close_yellow)

                applyYearlyPlanStyle()
                binding.continueText.text = "Continue With Yearly"
            }

            "referral_card" -> {
                // The referral plan has no product id, so selectedPlanId stays empty.
                selectedPlanId = ""
                binding.referralCard.setBackgroundDrawable(resources.getDrawable(R.drawable.reward_card_bg_img))
                binding.yearlyCard.setBackgroundDrawable(resources.getDrawable(R.drawable.just_plus))
                binding.monthlyCard.setBackgroundDrawable(resources.getDrawable(R.drawable.just_plus2))
                binding.continueText.text = "Continue Reward"
                binding.continueText.setTextColor(Color.parseColor("#FFFFFF"))
                binding.continueButton.setBackgroundDrawable(resources.getDrawable(R.drawable.gardient))

                applyReferralPlanStyle()

            }

            else -> {
                selectedPlanId = yearlyPlanId
                binding.monthlyCard.setBackgroundDrawable(resources.getDrawable(R.drawable.icon))
                binding.yearlyCard.setBackgroundDrawable(resources.getDrawable(R.drawable.icon1))
                binding.yearlyPlanIcon.setImageResource(R.drawable.tick_black_yellow)
                binding.monthlyPlanIcon.setImageResource(R.drawable.close_yellow)

                applyMonthlyPlanStyle()
                binding.continueText.text = "Continue with Yearly"


            }
        }

        try {
            val text = getString(R.string.By_subscribing)
            val spannableString = SpannableString(text)
            // The link covers 14 characters starting at "Cancel"
            val startIndex = text.indexOf("Cancel")
            val endIndex = startIndex + 14
            // If the text lacks "Cancel", indexOf gives -1 and no link is added; if fewer than 14
            // characters follow it, the length check skips the link too, so setSpan never gets an
            // out-of-range end.
            if (startIndex != -1 && endIndex <= text.length) {
                spannableString.setSpan(
                    ClickableLinkSpan(
                        this,
                        7
                    ),
                    startIndex,
                    endIndex,
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            binding.subscriptionTermsText.text = spannableString
            // LinkMovementMethod is what lets the ClickableLinkSpan react to taps.
            binding.subscriptionTermsText.movementMethod = LinkMovementMethod.getInstance()
            binding.subscriptionTermsText.setTextColor(Color.BLACK)
        } catch (e: Exception) {
        }

        binding.restoreText.setOnClickListener(PremiumClickListener2(this, 7))

        binding.termsOfUseText.setOnClickListener(PremiumClickListener2(this, 8))

        binding.privacyPolicyText.setOnClickListener(PremiumClickListener2(this, 9))

        binding.closeButton.setOnClickListener(PremiumClickListener2(this, 10))

        EventLogger(applicationContext, 26).saveBoolean("removead_activity_open", true)

        // Pending purchases are enabled before build(), purchase updates go to
        // PremiumLatestBillingListener, and connection state goes to the TypedDelegate passed to
        // startConnection.
        val builder = BillingClient.newBuilder(this)
        builder.enablePendingPurchases()
        builder.setListener(PremiumLatestBillingListener(this))
        billingClient = builder.build()
        billingClient!!.startConnection(BillingStateListener(this, 16))


        binding.monthlyCard.setOnClickListener(PremiumClickListener2(this, 11))
        binding.sixMonthCard.setOnClickListener(PremiumClickListener2(this, 0))
        binding.yearlyCard.setOnClickListener(PremiumClickListener2(this, 1))
        binding.referralCard.setOnClickListener(PremiumClickListener2(this, 2))


        binding.continueButton.setOnClickListener(PremiumClickListener2(this, 3))
        binding.secondaryContinueButton.setOnClickListener(PremiumClickListener2(this, 4))

        // Stores this activity in AppState.activityHost so other code can reach it.
        AppState.activityHost = this

        val skusList = AppState.skuDetailsList
        // Prices come only from the SkuDetails list cached in AppState; when it is null or empty
        // nothing below runs and no price text or preference is set here.
        if (skusList.isNullOrEmpty()) return

        // Index 0 is treated as the monthly product: its price and currency fill the monthly card,
        // and its sku id and price are saved under oneMonth and oneMonth1.
        if (skusList != null && skusList.size > 0) {
            binding.monthlyPriceText.text = skusList[0].price
            binding.monthlyCurrencyText.text = skusList[0].priceCurrencyCode
            Log.e("TESTTAG", "onCreate0: " + skusList[0].price)

            val oneMonth = skusList[0].sku
            val editor = getSharedPreferences("my_prefs", MODE_PRIVATE).edit()
            editor.putString("oneMonth", oneMonth)
            editor.apply()
            val oneMonth1 = skusList[0].price
            val editor1 = getSharedPreferences("my_prefs", MODE_PRIVATE).edit()
            editor1.putString("oneMonth1", oneMonth1)
            editor1.apply()

        }

        // Index 2 is treated as the six-month product, so this needs at least three entries; its
        // sku id and price go to sixMonth and sixMonth1.
        if (skusList != null && skusList.size > 2) {

            binding.sixMonthPriceText.text = skusList[2].price
            binding.sixMonthCurrencyText.text = skusList[2].priceCurrencyCode
            Log.e("TESTTAG", "onCreate1: " + skusList[2].price)

            val sixMonth = skusList[2].sku
            val editor2 = getSharedPreferences("my_prefs", MODE_PRIVATE).edit()
            editor2.putString("sixMonth", sixMonth)
            editor2.apply()

            val sixMonth1 = skusList[2].price
            val editor3 = getSharedPreferences("my_prefs", MODE_PRIVATE).edit()
            editor3.putString("sixMonth1", sixMonth1)
            editor3.apply()

        }

        // Index 1 is read as the yearly product, but under the same at-least-three guard, so a
        // two-entry list leaves the yearly texts unset.
        if (skusList != null && skusList.size > 2) {

            Log.d("TAGEE", "onCreate:" + skusList[1].price + " ")

            // Drops grouping commas and maps Arabic-Indic digits and decimal separator to ASCII
            val x = skusList[1].price
            // For example "$1,199.99" becomes "$1199.99" here, and the regex below turns it into
            // "1199.99".
            val cleanedPrice = x.flatMap {
                when (it) {
                    ',' -> emptyList<Char>()

                    '\u066b' -> listOf('.')

                    '\u0660' -> listOf('0')
                    '\u0661' -> listOf('1')
                    '\u0662' -> listOf('2')
                    '\u0663' -> listOf('3')
                    '\u0664' -> listOf('4')
                    '\u0665' -> listOf('5')
                    '\u0666' -> listOf('6')
                    '\u0667' -> listOf('7')
                    '\u0668' -> listOf('8')
                    '\u0669' -> listOf('9')

                    else -> listOf(it)
                }
            }.joinToString("")

            // Removes every character that is not a digit or a dot, such as currency symbols and
            // spaces.
            val cleanedPrice2 = cleanedPrice.replace("[^\\d.]".toRegex(), "")
            // Keeps the whole-number part: "1199.99" becomes "1199".
            val removeNegative = cleanedPrice2.substringBefore('.')

            // toInt throws NumberFormatException when nothing numeric is left before the dot, and
            // nothing in onCreate catches it.
            val priceValue = removeNegative.toInt()
            // Integer division drops the remainder: 1199 / 12 gives 99, which is shown as the
            // monthly equivalent.
            val perMonth = priceValue / 12

            // Shows the currency code with the cleaned number, e.g. "USD 1199.99", rather than the
            // store's formatted price.
            binding.yearlyPriceText.text = skusList[1].priceCurrencyCode + " " + cleanedPrice2

            // With USD and 99 this builds "USD 99 \nPer Month"; the label is always part of the
            // string, so the indexOf below never returns -1.
            var changer = skusList[1].priceCurrencyCode + " " + perMonth + " \nPer Month"
            val subscription = SpannableString(changer)

            val startIndexLabelPerMonth = changer.indexOf("Per Month")
            val endIndexLabelUnit = startIndexLabelPerMonth + "Per Month".length

            subscription.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        this,
                        R.color.gray
                    )
                ),
                startIndexLabelPerMonth,
                endIndexLabelUnit,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // 10sp converted to pixels for the current display and truncated to an int, since
            // AbsoluteSizeSpan(int) takes pixels.
            val price =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    10f,
                    resources.displayMetrics
                ).toInt()

            subscription.setSpan(
                AbsoluteSizeSpan(price),
                startIndexLabelPerMonth,
                endIndexLabelUnit,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
            )


            binding.yearlyPerMonthText.text = subscription

            // Unlike the price text above, this line shows the store's formatted price unchanged.
            binding.yearlyTotalText.text = "Just " + skusList[1].price + " Per Year"


            binding.yearlyCurrencyText.text = skusList[1].priceCurrencyCode

            Log.e("TESTTAG", "onCreate2: " + skusList[1].price)

            // Only the yearly sku id is saved, under oneYear.
            val oneYear = skusList[1].sku
            val editor4 = getSharedPreferences("my_prefs", MODE_PRIVATE).edit()
            editor4.putString("oneYear", oneYear)
            editor4.apply()

        }

    }

    /**
     * Runs on every pause, so one screen visit can log several events if it is paused more than
     * once.
     */
    override fun onPause() {
        super.onPause()
        if (navigatedAway) {
            // Navigating away (e.g., to next screen)
            Log.e("TESTTAG", "Navigating from PremiumScreen2")
            val eventLogger = EventLogger(this, 25)
            eventLogger.logEvent(AnalyticsKeys.premiumNavigatedAway, "true ")
        } else {
            // Destroying or going to background
            Log.e("TESTTAG", "Destroying PremiumScreen2")
            val eventLogger = EventLogger(this, 25)
            eventLogger.logEvent(AnalyticsKeys.premiumClosed, "true ")
        }
    }

    /**
     * Queries the user's subscription purchases on every resume, with results sent to a new
     * PremiumLatestBillingListener; billingClient is non-null here because onCreate builds it
     * before any early return.
     */
    override fun onResume() {
        super.onResume()
        val client = billingClient!!
        val paramsBuilder = QueryPurchasesParams.newBuilder()

        // "subs" is the subscription product type, so one-time products are not part of this
        // query.
        paramsBuilder.setProductType("subs")
        val params = paramsBuilder.build()
        val listener = PremiumLatestBillingListener(this)
        client.queryPurchasesAsync(params, listener)
    }

    // Text colors for each plan selection
    fun applyMonthlyPlanStyle() {
        // Sets every plan text to black, whichever plan is selected.
        binding.monthlyTitleText.setTextColor(Color.parseColor("#000000"))
        binding.monthlyCurrencyText.setTextColor(Color.parseColor("#000000"))
        binding.monthlyPriceText.setTextColor(Color.parseColor("#000000"))
        binding.sixMonthCurrencyText.setTextColor(Color.parseColor("#000000"))
        binding.sixMonthPriceText.setTextColor(Color.parseColor("#000000"))
        binding.yearlyCurrencyText.setTextColor(Color.parseColor("#000000"))
        binding.yearlyPriceText.setTextColor(Color.parseColor("#000000"))
        binding.sixMonthTitleText.setTextColor(Color.parseColor("#000000"))
        binding.yearlyTitleText.setTextColor(Color.parseColor("#000000"))
        binding.referralTitleText.setTextColor(Color.parseColor("#000000"))
    }

    fun applyYearlyPlanStyle() {
        // Same as the monthly style except that the yearly currency and price text turn white.
        binding.monthlyTitleText.setTextColor(Color.parseColor("#000000"))
        binding.monthlyCurrencyText.setTextColor(Color.parseColor("#000000"))
        binding.monthlyPriceText.setTextColor(Color.parseColor("#000000"))
        binding.sixMonthCurrencyText.setTextColor(Color.parseColor("#000000"))
        binding.sixMonthPriceText.setTextColor(Color.parseColor("#000000"))
        binding.yearlyCurrencyText.setTextColor(Color.parseColor("#FFFFFF"))
        binding.yearlyPriceText.setTextColor(Color.parseColor("#FFFFFF"))
        binding.sixMonthTitleText.setTextColor(Color.parseColor("#000000"))
        binding.yearlyTitleText.setTextColor(Color.parseColor("#000000"))
        binding.referralTitleText.setTextColor(Color.parseColor("#000000"))
    }

    fun applyReferralPlanStyle() {
        binding.sixMonthCurrencyText.setTextColor(Color.parseColor("#000000"))
        binding.sixMonthPriceText.setTextColor(Color.parseColor("#000000"))
        binding.referralTitleText.setTextColor(Color.parseColor("#FFFFFF"))
        binding.monthlyCurrencyText.setTextColor(Color.parseColor("#000000"))
        binding.monthlyPriceText.setTextColor(Color.parseColor("#000000"))
        binding.monthlyTitleText.setTextColor(Color.parseColor("#000000"))
        binding.yearlyCurrencyText.setTextColor(Color.parseColor("#000000"))
        binding.yearlyPriceText.setTextColor(Color.parseColor("#000000"))
        binding.yearlyTitleText.setTextColor(Color.parseColor("#000000"))
        binding.sixMonthTitleText.setTextColor(Color.parseColor("#000000"))
        binding.referralTitleText.setTextColor(Color.parseColor("#000000"))
    }


    override fun startActivity(intent: Intent?) {
        // Every one-argument startActivity from this screen marks it as navigated away, which
        // onPause then reports; the two-argument overload does not pass through here.
        super.startActivity(intent)
        Log.e("TESTTAG", "startActivity: Premium 2")
        navigatedAway = true
    }

    fun launchBillingFlow3(productDetails: ProductDetails) {

        // Buys a subscription using the first offer of the product; the !! throws if the product
        // has no subscription offers, as with a one-time product, and get(0) throws if the list is
        // empty.
        val paramsBuilder = ProductDetailsParams.newBuilder()
        paramsBuilder.setProductDetails(productDetails)
        val offers = productDetails.subscriptionOfferDetails!!
        paramsBuilder.setOfferToken(offers.get(0).offerToken)
        val productList = ImmutableList.of(paramsBuilder.build())

        val flowBuilder = BillingFlowParams.newBuilder()
        flowBuilder.setProductDetailsParamsList(productList)
        val flowParams = flowBuilder.build()
        // The purchase outcome arrives at the PremiumLatestBillingListener set on the builder in
        // onCreate, not as a return value.
        billingClient!!.launchBillingFlow(this, flowParams)
    }

    fun acknowledgePurchase(purchase: Purchase) {
        val params = AcknowledgePurchaseParams.newBuilder()
        val token = purchase.purchaseToken
        // A null token throws IllegalArgumentException instead of calling the client; otherwise
        // the acknowledgement result goes to a new PremiumLatestBillingListener.
        if (token != null) {
            params.setPurchaseToken(token)
            billingClient!!.acknowledgePurchase(params.build(), PremiumLatestBillingListener(this))
        } else {
            throw IllegalArgumentException("Purchase token must be set")
        }

    }

    companion object {
        val initialState: Int = 0

        /** How many times the screen has been opened in this process. */
        var launchCount = 0
    }
}
