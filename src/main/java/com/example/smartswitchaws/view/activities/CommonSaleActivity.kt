/*
 * Shows a subscription sale screen where the user picks a monthly, six-month or yearly plan and
 * then buys it through Play Billing. onCreate reads the launch extras, styles the plan cards from
 * the "plan" extra, wires clicks to SaleClickListener codes, builds and connects the billing
 * client, and fills prices from AppState's cached list. onResume then queries existing
 * subscriptions through that client, so onCreate must run first. purchaseProduct and
 * acknowledgePurchase make the billing calls, and BillingListener receives their results. The
 * navigatingAway flag, set by the startActivity override or by the first-run back path, decides
 * which analytics event onPause logs.
 */
package com.example.smartswitchaws.view.activities

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.edit
import androidx.core.graphics.toColorInt
import androidx.core.view.ViewCompat
import app.navigation.InterstitialLaunchListener
import app.backup.AnalyticsKeys
import app.backup.AnimationState
import app.backup.getPrefBoolean
import app.backup.getPrefString
import consent.ConsentManager
import app.home.actions.ClickableLinkSpan
import app.listeners.ActivityHost
import app.listeners.BillingListener
import app.listeners.SaleClickListener
import app.sale.SaleBinding
import billing.AppState
import app.state.PurchaseCallbackImpl
import app.util.EventLogger
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetails
import com.google.common.collect.ImmutableList
import java.util.ArrayList

/**
 * Also implements PurchaseCallbackImpl, so purchase outcomes come back as onPurchaseSuccess and
 * onPurchaseCancelled calls on this activity.
 */
class CommonSaleActivity : ActivityHost(),PurchaseCallbackImpl{
    lateinit var dialogPrivacy: Dialog
    lateinit var binding: SaleBinding
    /**
     * True once the screen starts another activity. onPause reads it to tell leaving forward apart
     * from closing. Nothing in this class sets it back to false, so after the first navigation
     * every later pause logs the navigated event.
     */
    private var navigatingAway = false
    private val handler = Handler()
    /**
     * Null until onCreate builds it. onResume, purchaseProduct and acknowledgePurchase dereference
     * it with !!, so they must not run before onCreate.
     */
    var billingClient: BillingClient? = null
    /**
     * Holds one of the three plan ids below, or stays empty for the "referral_card" plan. The
     * purchase event name embeds it.
     */
    var selectedPlanId: String = ""
    /**
     * Filled from the "opening" extra. The value "isFirstTime" makes back send the user to
     * HomeActivity instead of popping the screen.
     */
    var openingSource: String = ""
    var openingSource2: String = ""
    var onboardingSource: String = ""
    var userFrom: String = ""
    var plan: String = ""
    /**
     * Plan id constants. onCreate copies one of them into selectedPlanId.
     */
    val monthlyPlanId = "01_month"
    val sixMonthPlanId = "06_month"
    val yearlyPlanId = "01_year"
    val skuDetailsList = ArrayList<ProductDetails>()
    private var selectedPosition: Int = 1
    companion object {
        const val DEFAULT_FLAG = 0
    }
    /**
     * Writes is_premium=true to the "my_prefs" file before leaving, so later code reading that
     * flag sees the purchase even though this activity finishes. It then logs the event and opens
     * HomeActivity with a custom transition.
     */
    override fun onPurchaseSuccess() {
        val sharedPref = getSharedPreferences("my_prefs", MODE_PRIVATE)
        val editor = sharedPref.edit()
        editor.putBoolean("is_premium", true)
        editor.apply()
        val options: ActivityOptionsCompat =
            ActivityOptionsCompat.makeCustomAnimation(
                this,
                2130772026,
                2130772029,
            )
        (EventLogger(this, 25)).logEvent(
            "plan_purchased_$selectedPlanId _v_89",
            "true"
        )
        // This two-argument call does not pass through the one-argument startActivity override
        // below, so it does not set navigatingAway.
        startActivity(
            Intent(
                applicationContext,
                HomeActivity::class.java
            ), options.toBundle()
        )
        finish()
    }

    override fun onPurchaseCancelled() {
    }

    /**
     * First-run users have no earlier screen to return to, so back opens HomeActivity and finishes
     * this screen. Everyone else gets the default back behaviour.
     */
    override fun onBackPressed() {
        if (openingSource == "isFirstTime") {
            val options: ActivityOptionsCompat = ActivityOptionsCompat.makeCustomAnimation(
                this,
                2130772026,
                2130772029,
            )
            // Set by hand here because the two-argument startActivity call below skips the
            // override that would set it. Without it, onPause would log the closed event instead
            // of the navigated one.
            navigatingAway = true
            (EventLogger(this, 25)).logEvent(
                AnalyticsKeys.premiumBackPressed,
                "true "
            )
            startActivity(
                Intent(
                    this,
                    HomeActivity::class.java
                ), options.toBundle()
            )
            finish()
        } else {
            // After the default back handling, the shared loading dialog held by HomeActivity is
            // dismissed if it is still showing, so it does not stay on screen over the previous
            // activity.
            super.onBackPressed()
            val currentDialog = HomeActivity.loadingDialog
            if (currentDialog?.isShowing() == true) {
                val dialogToDismiss = HomeActivity.loadingDialog
                if (dialogToDismiss != null) {
                    dialogToDismiss.dismiss()
                }
            }
        }
    }

    @SuppressLint("ObjectAnimatorBinding", "MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SaleBinding.inflate(layoutInflater)
        enableEdgeToEdge()
        setContentView(binding.root)

        // BillingListener receives the window insets for the root view. It is needed because
        // enableEdgeToEdge lets content draw under the system bars.
        ViewCompat
            .setOnApplyWindowInsetsListener(binding.root, BillingListener(this))


        (ConsentManager.instance)
            .initialize(this)
        Dialog(this)
        (EventLogger(this, 25)).logEvent(AnalyticsKeys.premiumScreenOpened,
            "true  ")
        // Wrapping the extra in a string template turns a missing extra into the text "null", not
        // null or empty. So a launch without "plan" reaches the else branch below and defaults to
        // yearly.
        openingSource = "${intent.getStringExtra("opening")}"
        Log.e("TESTTAG", "onCreate opening: $openingSource")
        openingSource2 = "${intent.getStringExtra("opening2")}"
        onboardingSource = "${intent.getStringExtra("onb")}"
        Log.e("TESTTAG", "onCreate opening2: $openingSource2")
        userFrom = "${intent.getStringExtra("user_from")}"
        Log.e("TESTTAG", "onCreate user_from: $userFrom")
        plan = "${intent.getStringExtra("plan")}"


        getPrefBoolean(
            this,
            "premium_from_top_icon", false
        )

        getPrefBoolean(
            this,
            "premium_from_splash", false
        )

        val scaleX = PropertyValuesHolder.ofFloat(
            "scaleX",
            1f,
            1.05f
        )
        val scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.05f)

        // Pulses the continue button: 1.0 to 1.05 scale in 400 ms, then back in reverse, so one
        // full pulse takes 800 ms. It repeats for as long as the animator runs.
        val animator = ObjectAnimator.ofPropertyValuesHolder(binding.continueButton, scaleX, scaleY)
        animator.duration = 400
        animator.repeatCount = ObjectAnimator.INFINITE
        animator.repeatMode = ObjectAnimator.REVERSE
        animator.interpolator = DecelerateInterpolator()
        animator.start()

        getPrefString(
            this, "lang"
        )
        // Any exception from the transition setup is swallowed, so a failure here never stops the
        // screen from opening.
        try {
            AnimationState
                .applyTransition(
                    this,
                    2131099790,
                    2131099790,
                    true
                )
        } catch (e: Exception) {
        }
        when {
            // Each branch sets selectedPlanId, the backgrounds of the plan cards, the continue
            // button and the badge, and the plan text colours. A later purchase depends on
            // selectedPlanId being right.
            plan == "monthly" -> {
                selectedPlanId = monthlyPlanId
                binding.monthlyPlan.setBackgroundDrawable(
                    getResources().getDrawable(2131231680)
                )
                binding.sixMonthPlan.setBackgroundDrawable(
                    getResources().getDrawable(2131231846)
                )
                applyMonthlyStyle()
                (binding.continueText as TextView).setText(getString(2132017167))
                (binding.continueText as TextView).setTextColor("#FFFFFF".toColorInt())
                (binding.planBadge as TextView).setTextColor("#158FAD".toColorInt())

                binding.continueButton.setBackgroundDrawable(
                    getResources().getDrawable(
                        2131231004
                    )
                )
                (binding.planBadge as TextView).setBackgroundDrawable(
                    getResources().getDrawable(
                        2131231689
                    )
                )
            }

            plan == "six_months" -> {
                selectedPlanId = sixMonthPlanId
                binding.sixMonthPlan.setBackgroundDrawable(
                    getResources().getDrawable(2131231681)
                )
                binding.monthlyPlan.setBackgroundDrawable(
                    getResources().getDrawable(2131231845)
                )
                applySixMonthStyle()
                (binding.continueText as TextView).setText(getString(2132017168))
                (binding.continueText as TextView).setTextColor("#FFFFFF".toColorInt())
                (binding.planBadge as TextView).setTextColor("#0063BF".toColorInt())
                binding.continueButton.setBackgroundDrawable(
                    getResources().getDrawable(
                        2131231687
                    )
                )
                (binding.planBadge as TextView).setBackgroundDrawable(
                    getResources().getDrawable(
                        2131231690
                    )
                )
            }

            // The yearly branch hides the monthly card, leaving only six-month and yearly visible.
            // No continue text is set here, so it keeps whatever the layout provides.
            plan == "yearly" -> {
                selectedPlanId = yearlyPlanId
                binding.monthlyPlan.setVisibility(View.GONE)
                binding.sixMonthPlan.setBackgroundDrawable(
                    getResources().getDrawable(2131231846)
                )
                binding.monthlyPlan.setBackgroundDrawable(
                    getResources().getDrawable(2131231845)
                )
                applyYearlyStyle()
                (binding.continueText as TextView).setTextColor("#FFFFFF".toColorInt())
                (binding.planBadge as TextView).setTextColor("#800000".toColorInt())
                binding.continueButton.setBackgroundDrawable(
                    getResources().getDrawable(
                        2131231722
                    )
                )
                (binding.planBadge as TextView).setBackgroundDrawable(
                    getResources().getDrawable(
                        2131231691
                    )
                )
            }

            // Leaves selectedPlanId empty and colours the cards inline instead of calling a style
            // helper. It sets eight of the nine labels, and sixMonthTitle keeps its layout colour.
            plan == "referral_card" -> {
                selectedPlanId = ""
                binding.monthlyPlan.setBackgroundDrawable(
                    getResources().getDrawable(2131231845)
                )  // selected

                (binding.continueText as TextView).text = "Continue"
                (binding.continueText as TextView).setTextColor("#FFFFFF".toColorInt())
                (binding.planBadge as TextView).setTextColor("#4073FF".toColorInt())

                binding.continueButton.setBackgroundDrawable(getResources().getDrawable(2131231123))
                (binding.planBadge as TextView).setBackgroundDrawable(
                    getResources().getDrawable(
                        2131231688
                    )
                )
                binding.sixMonthDetail.setTextColor("#000000".toColorInt())
                binding.sixMonthPrice.setTextColor("#000000".toColorInt())
                binding.monthlyDetail.setTextColor("#000000".toColorInt())
                binding.monthlyPrice.setTextColor("#000000".toColorInt())
                binding.monthlyTitle.setTextColor("#000000".toColorInt())
                binding.yearlyDetail.setTextColor("#FFCE00".toColorInt())
                binding.yearlyPrice.setTextColor("#FFCE00".toColorInt())
                binding.yearlyTitle.setTextColor("#FFCE00".toColorInt())
            }

            else -> {
                (binding.continueText as TextView).setTextColor("#FFFFFF".toColorInt())
                (binding.planBadge as TextView).setTextColor("#800000".toColorInt())
                (binding.continueText as TextView).setText(getString(2132017169))

                binding.monthlyPlan.setBackgroundDrawable(
                    getResources().getDrawable(2131231845)
                )
                binding.sixMonthPlan.setBackgroundDrawable(
                    getResources().getDrawable(2131231846)
                )
                binding.continueButton.setBackgroundDrawable(getResources().getDrawable(2131231005))
                (binding.planBadge as TextView).setBackgroundDrawable(
                    getResources().getDrawable(
                        2131231691
                    )
                )
                // Any plan value not matched above, including the "null" text from a missing
                // extra, ends up with the yearly plan selected.
                selectedPlanId = yearlyPlanId
                applyYearlyStyle()
            }
        }


        try {
            val spannableString = SpannableString(getString(2132017823))

            val targetText = "Cancel"
            // indexOf returns -1 when the terms text has no "Cancel". The check below then skips
            // the span, and the text is shown without a link.
            val startIndex = spannableString.indexOf(targetText)
            // The clickable span covers the 14 characters starting at "Cancel"
            val endIndex = startIndex + 14

            // The length check stops setSpan from throwing when fewer than 14 characters follow
            // "Cancel". For example, in a 20-character text with "Cancel" at index 10, the end
            // would be 24 > 20, so no span is added.
            if (startIndex != -1 && endIndex <= spannableString.length) {
                spannableString.setSpan(
                    ClickableLinkSpan(this, 1),
                    startIndex, endIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            binding.termsText.setText(spannableString)
            // LinkMovementMethod is what lets a TextView pass taps to clickable spans. Without it,
            // the span set above would not respond.
            binding.termsText.setMovementMethod(LinkMovementMethod.getInstance())
            (binding.termsText as TextView).setTextColor(Color.WHITE)

        } catch (e: Exception) {
        }
        // Every click handler is the same SaleClickListener class. The integer tells them apart
        // and must match the codes SaleClickListener handles.
        binding.closeButton.setOnClickListener(
            SaleClickListener(this, 7)
        )
        (binding.termsLink as TextView).setOnClickListener(

            SaleClickListener(this, 8)
        )
        (binding.privacyLink as TextView).setOnClickListener(

            SaleClickListener(this, 9)
        )



        (EventLogger(applicationContext, 26)).saveBoolean(
            "removead_activity_open",
            true
        )

// Build the billing client
        val builder =
            BillingClient.newBuilder(
                this
            )
        (builder).enablePendingPurchases()
        (builder).setListener(BillingListener(this))
        // The listener set on the builder receives purchase updates from the billing flow launched
        // in purchaseProduct.
        billingClient = builder.build()


        // The connection is asynchronous. Its result goes to the InterstitialLaunchListener, not
        // to code here.
        billingClient!!.startConnection(InterstitialLaunchListener(this, 17))

        binding
            .monthlyPlan.setOnClickListener(
                SaleClickListener(this, 10)
            )


        binding
            .sixMonthPlan.setOnClickListener(
                SaleClickListener(this, 0)
            )
        binding
            .yearlyPlan.setOnClickListener(
                SaleClickListener(this, 1)
            )
        binding.continueButton.setOnClickListener(
            SaleClickListener(this, 2)
        )
        (binding.planBadge as TextView).setOnClickListener(
            SaleClickListener(this, 3)
        )
        // Publishes this activity in shared state so code outside this class can reach the current
        // sale screen.
        AppState.activityHost = this


        // Prices are read from the cached list in AppState; nothing here queries them. In that
        // list, index 0 fills the monthly card, index 2 the six-month card and index 1 the yearly
        // card. For example, with three entries, the second entry's price shows on the yearly
        // card.
        if (!AppState.skuDetailsList.isNullOrEmpty()) {
            AppState.skuDetailsList?.let { dataList ->
                if (dataList.size > 0) {
                    (binding.monthlyPrice as TextView).text = dataList[0].price
                    (binding.monthlyDetail as TextView).text = dataList[0].priceCurrencyCode
                    Log.e(
                        "TESTTAG",
                        "onCreate0: " + dataList[0].price
                    )
                    val oneMonth = dataList[0].sku
                    val sharedPref = getSharedPreferences(
                        "my_prefs",
                        Context.MODE_PRIVATE
                    )
                    // The monthly SKU and its price are saved under "oneMonth" and "oneMonth1" in
                    // "my_prefs", so other screens can read them without the list.
                    sharedPref.edit {
                        putString(
                            "oneMonth",
                            oneMonth
                        )
                    }
                    val oneMonth1 = dataList[0].price
                    val sharedPref1 = getSharedPreferences(
                        "my_prefs",
                        Context.MODE_PRIVATE
                    )
                    sharedPref1.edit {
                        putString(
                            "oneMonth1",
                            oneMonth1
                        )
                    }
                }
                if (dataList.size > 1) {
                    (binding.sixMonthPrice as TextView).text = dataList[2].price
                    (binding.sixMonthDetail as TextView).text = dataList[2].priceCurrencyCode
                    Log.e(
                        "TESTTAG",
                        "onCreate1: " + dataList[2].price
                    )
                    val sixMonth = dataList[2].sku
                    val sharedPref = getSharedPreferences(
                        "my_prefs",
                        Context.MODE_PRIVATE
                    )
                    // The six-month SKU and price are stored under "sixMonth" and "sixMonth1" in
                    // the same preferences file.
                    sharedPref.edit { putString("sixMonth", sixMonth) }
                    val sixMonth1 = dataList[2].price
                    val sharedPref1 = getSharedPreferences(
                        "my_prefs",
                        Context.MODE_PRIVATE
                    )
                    sharedPref1.edit {
                        putString(
                            "sixMonth1",
                            sixMonth1
                        )
                    }
                }
                if (dataList.size > 2) {
                    (binding.yearlyPrice as TextView).text = dataList[1].price
                    (binding.yearlyDetail as TextView).text = dataList[1].priceCurrencyCode
                    Log.e(
                        "TESTTAG",
                        "onCreate2: " + dataList[1].price
                    )
                    val oneYear = dataList[1].sku
                    val sharedPref = getSharedPreferences(
                        "my_prefs",
                        Context.MODE_PRIVATE
                    )
                    // Only the yearly SKU is stored. No price key is written for it.
                    sharedPref.edit { putString("oneYear", oneYear) }
                }
            }
        }


    }

    /**
     * onPause also runs when the app goes to the background, not only when the screen closes. If
     * nothing has navigated away yet, a plain backgrounding is logged as a close.
     */
    override fun onPause() {
        super.onPause()
        if (navigatingAway) {
            Log.e("TESTTAG", "Navigating from PremiumScreen2")
            (EventLogger(this, 25)).logEvent(
                AnalyticsKeys.premiumNavigated,
                "true "
            )
        } else {
            Log.e("TESTTAG", "Destroying PremiumScreen2")
            (EventLogger(this, 25)).logEvent(
                AnalyticsKeys.premiumClosed,
                "true "
            )
        }
    }

    /**
     * Runs on every resume, including a return from the billing sheet. The owned-subscriptions
     * result goes to a BillingListener. It needs billingClient from onCreate, or the !! throws.
     */
    override fun onResume() {

        super.onResume()
        (billingClient)!!
            .queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                    .setProductType(
                        "subs"
                    )
                    .build(), BillingListener(this)
            )
    }


    /**
     * Highlights the monthly card: its three labels turn white, the six-month labels turn black,
     * and the yearly labels stay gold. All nine labels are set, so calling it after another style
     * fully replaces that style.
     */
    fun applyMonthlyStyle() {

        binding.monthlyTitle.setTextColor("#FFFFFF".toColorInt())
        binding.monthlyDetail.setTextColor("#FFFFFF".toColorInt())
        binding.monthlyPrice.setTextColor("#FFFFFF".toColorInt())
        binding.sixMonthDetail.setTextColor("#000000".toColorInt())
        binding.sixMonthPrice.setTextColor("#000000".toColorInt())
        binding.yearlyDetail.setTextColor("#FFCE00".toColorInt())
        binding.yearlyPrice.setTextColor("#FFCE00".toColorInt())
        binding.sixMonthTitle.setTextColor("#000000".toColorInt())
        binding.yearlyTitle.setTextColor("#FFCE00".toColorInt())

    }

    /**
     * Highlights the six-month card in blue, turns the monthly labels black and keeps the yearly
     * labels gold. All nine labels are set.
     */
    fun applySixMonthStyle() {

        binding.monthlyTitle.setTextColor("#000000".toColorInt())
        binding.monthlyDetail.setTextColor("#000000".toColorInt())
        binding.monthlyPrice.setTextColor("#000000".toColorInt())
        binding.sixMonthDetail.setTextColor("#0063BF".toColorInt())
        binding.sixMonthPrice.setTextColor("#0063BF".toColorInt())
        binding.yearlyDetail.setTextColor("#FFCE00".toColorInt())
        binding.yearlyPrice.setTextColor("#FFCE00".toColorInt())
        binding.sixMonthTitle.setTextColor("#0063BF".toColorInt())
        binding.yearlyTitle.setTextColor("#FFCE00".toColorInt())

    }

    /**
     * Yearly selection: monthly and six-month labels turn black and the yearly labels are gold.
     * The yearly colour is the same gold the other styles use, so the selection shows through the
     * card backgrounds set in onCreate.
     */
    fun applyYearlyStyle() {

        binding.monthlyTitle.setTextColor("#000000".toColorInt())
        binding.monthlyDetail.setTextColor("#000000".toColorInt())
        binding.monthlyPrice.setTextColor("#000000".toColorInt())
        binding.sixMonthDetail.setTextColor("#000000".toColorInt())
        binding.sixMonthPrice.setTextColor("#000000".toColorInt())
        binding.yearlyDetail.setTextColor("#FFCE00".toColorInt())
        binding.yearlyPrice.setTextColor("#FFCE00".toColorInt())
        binding.sixMonthTitle.setTextColor("#000000".toColorInt())
        binding.yearlyTitle.setTextColor("#FFCE00".toColorInt())

    }

    /**
     * Only this one-argument overload is overridden. Calls that pass an options bundle go through
     * the two-argument overload and do not set navigatingAway.
     */
    override fun startActivity(intent: Intent?) {
        super.startActivity(intent)
        Log.e("TESTTAG", "startActivity: Premium 2")
        navigatingAway = true
    }


    /**
     * Buys with the first subscription offer of the given product. The !! throws if the product
     * has no subscription offers, and [0] throws if the offer list is empty. The outcome arrives
     * at the purchases listener set on the billing client in onCreate.
     */
    fun purchaseProduct(skuDetailsList: ProductDetails) {

        val productParams =
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(skuDetailsList)
                .setOfferToken(skuDetailsList.subscriptionOfferDetails!![0].offerToken)
                .build()
        // The billing flow gets exactly one product, wrapped in an immutable single-element list.
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(ImmutableList.of(productParams))
            .build()
        (billingClient)!!
            .launchBillingFlow(
                this, billingFlowParams
            )
    }


    /**
     * Confirms a completed purchase with Play Billing, passing its purchase token. The result is
     * reported to a BillingListener.
     */
    fun acknowledgePurchase(purchase: Purchase) {
        val purchaseToken = purchase.purchaseToken
        // A null token fails here with IllegalArgumentException and the message "Purchase token
        // must be set", before any billing call is made.
        require(!(purchaseToken == null)) { "Purchase token must be set" }
        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()

        (billingClient)!!
            .acknowledgePurchase(
                acknowledgePurchaseParams, BillingListener(this)
            )
    }


}
