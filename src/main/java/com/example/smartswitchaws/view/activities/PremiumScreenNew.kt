/*
 * Shows the subscription purchase screen: it reads its launch extras, highlights one plan card,
 * fills plan prices from a shared cached product list and connects a Play Billing client. Clicks,
 * billing results and window insets are handled by helper listener objects built from this
 * activity and an integer kind. Those objects call back into public members such as selectedPlan,
 * launchBillingFlow and acknowledgePurchase. billingClient is created in onCreate and dereferenced
 * with !! elsewhere, so those billing methods must run only after onCreate. leftScreen records
 * whether the user moved on, and onPause uses it to choose which analytics event to log.
 */
package com.example.smartswitchaws.view.activities

import com.android.billingclient.api.BillingFlowParams.ProductDetailsParams

import com.android.billingclient.api.BillingFlowParams
import app.handler.ViewInsetsHelper

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails

import app.util.EventLogger

import databinding.PremiumBinding

import app.home.actions.ClickableLinkSpan

import consent.ConsentManager as AdConsent

import androidx.core.view.ViewCompat

import app.billing.BillingCallbacks

import app.backup.AnalyticsKeys
import app.backup.AnimationState
import app.backup.getPrefBoolean
import app.backup.getPrefString

import app.listeners.ActivityHost
import app.listeners.PremiumScreenClickListener
import app.listeners.PremiumNewBillingListener

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.app.ActivityOptions
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.animation.DecelerateInterpolator

import com.android.billingclient.api.Purchase
import com.example.smartswitchaws.R

import androidx.activity.enableEdgeToEdge

import com.google.common.collect.ImmutableList

import billing.AppState as PurchaseCache
import app.state.PurchaseCallbackImpl as PurchaseCallback

import androidx.core.app.ActivityOptionsCompat

/**
 * Implements PurchaseCallback, whose two hooks follow; onCreate also stores this activity as
 * PurchaseCache.activityHost.
 */
class PremiumScreenNew : ActivityHost(),PurchaseCallback {
    /**
     * Set by the one-argument startActivity override and by a first-time back press; onPause logs
     * navigatedAway when true and screenDestroyed otherwise.
     */
    var leftScreen = false
    /**
     * Marks the user premium in "my_prefs", logs two events keyed by selectedPlan, then opens
     * HomeActivity and finishes so back does not return here. With selectedPlan "06_month", the
     * first key is "premium_plan_purchased_06_month _v_89".
     */
    override fun onPurchaseSuccess() {

        var sharedPreferences = getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
        var editor = sharedPreferences.edit()
        editor.putBoolean("is_premium", true)
        editor.apply()

        var optionsHolder = ActivityOptionsCompat.makeCustomAnimation(this, enterAnim, exitAnim)

        EventLogger(this, 25).logEvent(
            "premium_plan_purchased_" + selectedPlan + " _v_89", "true"
        )
        EventLogger(this, 25).logEvent(
            "new_premium_plan_purchased_" + selectedPlan + " _v_89", "true"
        )
        var intent = Intent(applicationContext, HomeActivity::class.java)
        startActivity(
            intent,
            optionsHolder.toBundle())

        finish()

    }
    lateinit var binding:PremiumBinding
    /**
     * Left empty, so a cancelled purchase leaves the screen open with the current selection.
     */
    override fun onPurchaseCancelled() {
    }




    /**
     * Built and connected in onCreate; it is null only before that point.
     */
    var billingClient: BillingClient? = null

    /** Reconnections of [billingClient] so far; ViewInsetsHelper kind 19 stops retrying after 3. */
    var retryCount = 0
    var opening = ""
    var secondaryOpening = ""
    var onboarding=""
    /**
     * Product id of the highlighted plan: one of the three ids below, or empty for the referral
     * card.
     */
    var selectedPlan = ""
    var userFrom = ""
    var user = ""
    var plan = ""
    val monthlyPlanId = "01_month"
    val sixMonthPlanId = "06_month"
    val yearlyPlanId = "01_year"
    val enterAnim: Int = R.anim.slide_in_right_new
    val exitAnim: Int = R.anim.slide_out_left_new
    var transitionOptions: ActivityOptionsCompat? = null
    lateinit var dialogPrivacy: Dialog
    val items = ArrayList<ProductDetails>()
    var selectedOption = 1
    /**
     * On a first-time opening, super is not called, so the screen stays open and only leftScreen
     * and a back event are recorded. For user "toLocalTransfer" or "toPhoneCloneSendReceive", back
     * does nothing. Otherwise the normal back handling runs and HomeActivity's static loading
     * dialog is dismissed if it is showing.
     */
    override fun onBackPressed() {
        if (opening == "isFirstTime"){
            ActivityOptionsCompat.makeCustomAnimation(this,enterAnim, exitAnim)



            leftScreen = true
            EventLogger(this, 25).logEvent(AnalyticsKeys.firstTimeBackKey, "true ")

        }
        else{
            if (user=="toLocalTransfer" || user=="toPhoneCloneSendReceive"){

            }
            else{
                super.onBackPressed()
                if (HomeActivity.loadingDialog?.isShowing == true) {
                    HomeActivity.loadingDialog?.dismiss()
                }


            }


        }

    }

    /**
     * Order matters here: binding must be inflated before setContentView and before any view is
     * touched, and the extras must be read before plan picks the starting card.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

       binding=PremiumBinding.inflate(layoutInflater)
        enableEdgeToEdge()
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, PremiumNewBillingListener(this))
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, BillingCallbacks(23))
        transitionOptions = ActivityOptionsCompat.makeCustomAnimation(this, enterAnim, exitAnim)
        AdConsent.instance.initialize(this)
        Dialog(this)



        EventLogger(this, 25).logEvent(AnalyticsKeys.screenOpened, "true  ")
        EventLogger(this, 25).logEvent(AnalyticsKeys.screenOpenedNew, "true  ")
        // A missing extra becomes the four-letter string "null", not Kotlin null, because
        // toString() is called on the nullable value. Checks such as opening == "isFirstTime" then
        // simply fail.
        user = (intent.getStringExtra("user") as String?).toString()
        opening = (intent.getStringExtra("opening") as String?).toString()
        Log.e("TESTTAG", "onCreate opening: $opening")
        secondaryOpening = (intent.getStringExtra("opening2") as String?).toString()
         onboarding = (intent.getStringExtra("onb") as String?).toString()
        Log.e("TESTTAG", "onCreate opening2: $secondaryOpening")
        userFrom = (intent.getStringExtra("user_from") as String?).toString()
        Log.e("TESTTAG", "onCreate user_from: $userFrom")
        plan = (intent.getStringExtra("plan") as String?).toString()

        getPrefBoolean(this,"premium_from_top_icon",false)
        getPrefBoolean(this,"premium_from_splash",false)

        // Create scale animator
        val scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(
            binding.planHighlight,
            PropertyValuesHolder.ofFloat("scaleX", 1f, 1.05f),
            PropertyValuesHolder.ofFloat("scaleY", 1f, 1.05f)
        )

        // Configure animation
        scaleAnimator.apply {
            // Each half-cycle takes 400 ms; INFINITE with REVERSE makes the highlight grow to 105%
            // and shrink back over and over.
            duration = 400
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            interpolator = DecelerateInterpolator()
            start()
        }

        getPrefString(this, "lang")
        // Any exception from the transition call is discarded so that the rest of setup still
        // runs.
        try {
            AnimationState.applyTransition(
                this,
                2131099688,
                2131099688,
                true
            )
        } catch (_: Exception) {}


        // Picks the initially selected card from the "plan" extra. The chosen card gets the _sel
        // drawable and the others the plain one. Anything unrecognised, including a missing extra
        // turned into "null", falls back to the monthly plan.
        if (plan == "monthly") {
            selectedPlan = monthlyPlanId
            binding.monthlyCard.background = resources.getDrawable(R.drawable.iwrab_yearly_view_new_sel)
            binding.sixMonthCard.background = resources.getDrawable(R.drawable.iwrab_yearly_view_new)
            binding.yearlyCard.background = resources.getDrawable(R.drawable.iwrab_yearly_view_new)


            binding.continueButton.text= "Continue"
            binding.continueButton.setTextColor(Color.parseColor("#FFFFFF"))
            binding.planLabel.setTextColor(Color.parseColor("#158FAD"))


        } else if (plan == "six_months") {

            selectedPlan = sixMonthPlanId
            binding.sixMonthCard.background = resources.getDrawable(R.drawable.iwrab_yearly_view_new_sel)
            binding.monthlyCard.background = resources.getDrawable(R.drawable.iwrab_yearly_view_new)
            binding.yearlyCard.background = resources.getDrawable(R.drawable.iwrab_yearly_view_new)

            binding.continueButton.text= "Continue"
            binding.continueButton.setTextColor(Color.parseColor("#FFFFFF"))
            binding.planLabel.setTextColor(Color.parseColor("#0063BF"))


        } else if (plan == "yearly") {

            selectedPlan = yearlyPlanId
            binding.yearlyCard.background = resources.getDrawable(R.drawable.iwrab_yearly_view_new_sel)
            binding.sixMonthCard.background = resources.getDrawable(R.drawable.iwrab_yearly_view_new)
            binding.monthlyCard.background = resources.getDrawable(R.drawable.iwrab_yearly_view_new)

            binding.continueButton.text= "Continue"
            binding.continueButton.setTextColor(Color.parseColor("#FFFFFF"))


        } else if (plan == "referral_card") {

            // The referral card matches none of the three product ids, so selectedPlan is emptied.
            selectedPlan = ""
            binding.referralCard.background = resources.getDrawable(R.drawable.iwrab_yearly_view_new_sel)
            binding.yearlyCard.background = resources.getDrawable(R.drawable.iwrab_yearly_view_new)
            binding.monthlyCard.background = resources.getDrawable(R.drawable.iwrab_yearly_view_new)

            binding.continueButton.text= "Continue"
            binding.continueButton.setTextColor(Color.parseColor("#FFFFFF"))
            binding.planLabel.setTextColor(Color.parseColor("#4073FF"))



        } else {

            selectedPlan = monthlyPlanId
            binding.monthlyCard.background = resources.getDrawable(R.drawable.iwrab_yearly_view_new_sel)
            binding.sixMonthCard.background = resources.getDrawable(R.drawable.iwrab_yearly_view_new)
            binding.yearlyCard.background = resources.getDrawable(R.drawable.iwrab_yearly_view_new)

            binding.continueButton.text= "Continue"
            binding.continueButton.setTextColor(Color.parseColor("#FFFFFF"))
            binding.planLabel.setTextColor(Color.parseColor("#158FAD"))



        }

        // Makes part of the cancellation notice tappable; any exception only leaves the text as
        // laid out.
        try {
            val spannableString =
                SpannableString(this@PremiumScreenNew.getString(R.string.cancel_any_time_during_you))
            val startIndex =
                spannableString.indexOf("Cancel")
            // The clickable part is 14 characters long, starting at "Cancel"
            val endIndex = startIndex + 14
            // The span is skipped when "Cancel" is absent from the translated string or fewer than
            // 14 characters follow it. For example, a length-20 string with "Cancel" at 10 gives
            // endIndex 24 > 20, so no span is set.
            if (startIndex != -1 && endIndex <= spannableString.length) {
                val clickableSpan: ClickableSpan =
                    ClickableLinkSpan(this@PremiumScreenNew, 8)
                spannableString.setSpan(
                    clickableSpan,
                    startIndex,
                    endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            binding.cancelLink.text =
                spannableString
            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
            binding.cancelLink.setMovementMethod(LinkMovementMethod.getInstance())
            binding.cancelLink.setTextColor(Color.WHITE)
        } catch (e: java.lang.Exception) {
        }






        // Each listener receives this activity and a number; the number is the only thing that
        // tells these listeners apart.
        binding.closeText.setOnClickListener(
            PremiumScreenClickListener(
                this,
                5
            )
        )

        binding.restoreText.setOnClickListener(
            PremiumScreenClickListener(
                this,
                6
            )
        )

        binding.closeIcon.setOnClickListener(
            PremiumScreenClickListener(
                this, 7
            )
        )


        EventLogger(
            this@PremiumScreenNew.applicationContext,
            26
        ).saveBoolean("removead_activity_open", true)

        // Play Billing requires both enablePendingPurchases and a purchases listener before build
        // succeeds.
        val billingBuilder = BillingClient.newBuilder(
            this
        )
        billingBuilder.enablePendingPurchases()
        billingBuilder.setListener(PremiumNewBillingListener(this))
        billingClient = billingBuilder.build()
        // startConnection returns at once and reports readiness later to the given listener.
        billingClient!!.startConnection(ViewInsetsHelper(this, 19))
        binding.monthlyCard.setOnClickListener(
            PremiumScreenClickListener(
                this,8
            )
        )
        binding.sixMonthCard.setOnClickListener(
            PremiumScreenClickListener(
                this, 9
            )
        )
        binding.yearlyCard.setOnClickListener(
            PremiumScreenClickListener(
                this,10
            )
        )
        binding.referralCard.setOnClickListener(
            PremiumScreenClickListener(
                this, 0
            )
        )
        binding.planHighlight.setOnClickListener(
            PremiumScreenClickListener(
                this,1
            )
        )
        binding.backLayout.setOnClickListener(
            PremiumScreenClickListener(
                this, 2
            )
        )

        // Registers this screen in the shared cache. Price texts are filled only when a product
        // list is already cached; otherwise they stay as laid out.
        PurchaseCache.activityHost = this
        if (!PurchaseCache.skuDetailsList.isNullOrEmpty()){
            // The loop index picks the card. Position 0 fills monthly from entry 0, position 1
            // fills six-month from entry 2, and position 2 fills yearly from entry 1. Positions
            // past 2 do nothing.
            for (i in PurchaseCache.skuDetailsList?.indices!!) {

                // Saves the product id as "oneMonth" and its price as "oneMonth1" in "my_prefs",
                // beside the texts.
                if (i==0){
                    binding.monthlyPrice.text = PurchaseCache.skuDetailsList?.get(0)?.price.toString()
                    binding.monthlyDetail.text = PurchaseCache.skuDetailsList?.get(0)?.priceCurrencyCode.toString()
                    Log.e("TESTTAG", "onCreate0: "+ PurchaseCache.skuDetailsList?.get(0)?.price)
                    var oneMonth = PurchaseCache.skuDetailsList?.get(0)?.sku
                    var sharedpreferences = getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
                    var editor = sharedpreferences.edit()
                    editor.putString("oneMonth", oneMonth)
                    editor.apply()
                    var oneMonth1  = PurchaseCache.skuDetailsList?.get(0)?.price

                    var sharedpreferences2 = getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
                    var editor2 = sharedpreferences2.edit()
                    editor2.putString("oneMonth1",  oneMonth1)
                    editor2.apply()

                }
                // Saves the id as "sixMonth" and the price as "sixMonth1".
                if (i==1){

                    binding.sixMonthPrice.text = PurchaseCache.skuDetailsList?.get(2)?.price
                    binding.sixMonthDetail.text = PurchaseCache.skuDetailsList?.get(2)?.priceCurrencyCode.toString()
                    Log.e("TESTTAG", "onCreate1: "+PurchaseCache.skuDetailsList?.get(2)?.price)
                    var sixMonth = PurchaseCache.skuDetailsList?.get(2)?.sku
                    var sharedpreferences = getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
                    var editor = sharedpreferences.edit()
                    editor.putString("sixMonth", sixMonth)
                    editor.apply()
                    var sixMonth1 = PurchaseCache.skuDetailsList?.get(2)?.price
                    var sharedpreferences2 = getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
                    var editor2 = sharedpreferences2.edit()
                    editor2.putString("sixMonth1", sixMonth1)
                    editor2.apply()

                }
                // Only the id is saved here, under "oneYear"; no price key is written for the
                // yearly plan.
                if (i==2){

                    binding.yearlyPrice.text = PurchaseCache.skuDetailsList?.get(1)?.price
                    binding.yearlyDetail.text = PurchaseCache.skuDetailsList?.get(1)?.priceCurrencyCode.toString()
                    Log.e("TESTTAG", "onCreate2: "+PurchaseCache.skuDetailsList?.get(1)?.price)
                    var oneYear = PurchaseCache.skuDetailsList?.get(1)?.sku
                    var sharedpreferences = getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
                    var editor = sharedpreferences.edit()
                    editor.putString("oneYear", oneYear)
                    editor.apply()

                }
            }

        }


    }

    /**
     * This runs on every pause, not only when the activity ends, so screenDestroyed is also logged
     * when the app goes to the background while leftScreen is false.
     */
    override fun onPause() {
        super.onPause()
        if (leftScreen) {
            Log.e("TESTTAG", "Navigating from PremiumScreen2")
            EventLogger(this, 25).logEvent(AnalyticsKeys.navigatedAwayKey, "true ")


        }
        else {
            Log.e("TESTTAG", "Destroying PremiumScreen2")
            EventLogger(this, 25).logEvent(AnalyticsKeys.screenDestroyedKey, "true ")
        }
    }
    /**
     * Re-queries owned subscriptions ("subs" is the subscription product type) each time the
     * screen comes to the front. The result goes to a new PremiumNewBillingListener for this
     * activity.
     */
    override fun onResume() {
        super.onResume()
        val queryBuilder = QueryPurchasesParams.newBuilder()
        queryBuilder.setProductType("subs")
        billingClient!!.queryPurchasesAsync(
            queryBuilder.build(), PremiumNewBillingListener(this)
        )
    }

    /**
     * Buys the first subscription offer of the product. The product must carry
     * subscriptionOfferDetails, or the !! throws NullPointerException. The outcome arrives through
     * the purchases listener set on the builder in onCreate.
     */
    fun launchBillingFlow(skuDetails: ProductDetails) {

        var productDetailsParamsList =
            ImmutableList.of(
                ProductDetailsParams.newBuilder()
                    .setProductDetails(skuDetails)
                    .setOfferToken(skuDetails.subscriptionOfferDetails!!.get(0).offerToken)
                    .build()
            )
        var billingFlowParams =
            BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList)
                .build()

        billingClient!!.launchBillingFlow(this, billingFlowParams)

    }

    /**
     * A null token becomes an IllegalArgumentException before any billing call. The acknowledge
     * response goes to a new PremiumNewBillingListener.
     */
    fun acknowledgePurchase(purchase: Purchase) {
        val purchaseToken =
            purchase.purchaseToken ?: throw IllegalArgumentException("Purchase token must be set")
        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
        acknowledgePurchaseParams.setPurchaseToken(purchaseToken)
        billingClient!!.acknowledgePurchase(acknowledgePurchaseParams.build(), PremiumNewBillingListener(this))

    }



    /**
     * Only the one-argument overload is overridden here; onPurchaseSuccess calls the overload that
     * takes an options bundle.
     */
    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
        Log.e("TESTTAG", "startActivity: Premium 2")
        leftScreen = true
    }


    companion object {
        const val zero: Int = 0
    }
}
