/*
 * Shows the subscription paywall and routes the back action. onCreate logs events, checks
 * connectivity, queries existing subscriptions, clears products and connects billing, then wires
 * the plan cards and buttons to listener objects that receive this activity or its binding.
 * refreshPlans takes the activity, marks the starting card through selectPlan and fills the price,
 * trial and renewal texts from whatever products holds. selectPlan turns a card index (0 monthly,
 * 1 yearly, 2 one-time) into a one-based position within products, so it only finds a match once
 * products holds matching product ids.
 */
package com.example.smartswitchaws.view.activities.billings

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import ads.InterstitialAdManager
import app.util.EventLogger
import app.listeners.ActivityHost
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.example.smartswitchaws.R
import com.example.smartswitchaws.app.App
import com.example.smartswitchaws.view.activities.HomeActivity
import databinding.PlansBinding
import app.delegate.TypedDelegate
import app.navigation.InterstitialLaunchListener
import app.billing2.BillingManager
import subscription.PlanActionListener
import app.billing2.PlanClickListener
import app.billing2.PricingUi
import app.dispatch.ActivityRunnable
import app.backup.logFirebaseEvent
import utils.mode
import java.util.regex.Pattern

@Suppress(
    "NAME_SHADOWING",
    "DEPRECATION",
    "SetTextI18n"
)
class SubscriptionPlansActivity : ActivityHost() {
    /**
     * Inflated on first access; setContentView uses binding.root, so the listeners that receive
     * binding work on the same views that are on screen.
     */
    val binding: PlansBinding by lazy { PlansBinding.inflate(layoutInflater) }
    /**
     * Each element is cast to ProductDetails and matched by productId against "monthly", "yearly"
     * and "one_time_purchase"; onCreate clears it only when a network is connected.
     */
    var products = ArrayList<ProductDetails>()
    /**
     * Holds the monthly product's mainPrice once refreshPlans finds that product; stays empty
     * otherwise.
     */
    private var monthlyPrice = ""
    private var yearlyPrice = ""
    /**
     * Starting card index for refreshPlans; onCreate overwrites it from the "select" extra, so the
     * value 1 only holds before onCreate runs.
     */
    private var selectedIndex: Int? = 1
    /**
     * One-based position of the chosen product in products, not a card index; with products
     * [yearly, monthly], selecting card 0 finds monthly at index 1 and stores 2. It keeps its old
     * value when no product matches.
     */
    var selectedPosition: Int = 0
    var isPlanLoaded = false
    var monthlyPosition: Int = 0
    var yearlyPosition: Int = 0
    /**
     * True only after card 2 was selected; cards 0 and 1 reset it to false.
     */
    var oneTime: Boolean = false
    /**
     * Read from the "from" extra on each back press; null when the extra is absent.
     */
    var fromScreen: String? = ""

    /** The waiting popup shown on back press when opened as "directPremium"; built on first use. */
    var dialog: Dialog? = null

    /**
     * Scales the continue button to 105% over 200 ms and back over 200 ms in the end action;
     * onCreate calls it once at its end.
     */
    fun pulseButton() {
        binding.continueButton.animate().scaleX(1.05f).scaleY(1.05f).setDuration(200)
            .withEndAction { binding.continueButton.animate().scaleX(1f).scaleY(1f).setDuration(200).start() }
            .start()
    }

    /**
     * The loading state is set before any branch, so every path, including the default one, leaves
     * the close and skip buttons hidden and continue disabled.
     */
    override fun onBackPressed() {
        fromScreen = intent.getStringExtra("from")
        binding.closeButton.clearAnimation()
        binding.closeButton.visibility = View.INVISIBLE
        binding.skipButton.visibility = View.GONE
        binding.loadingView.visibility = View.VISIBLE
        binding.continueButton.isEnabled = false
        Log.e("TATATAT", "called ${fromScreen} ")
        // The nullable equals returns false for a null fromScreen, so a missing extra reaches the
        // default branch.
        if (fromScreen.equals("directPremium")) {
            try {
                // Built once and kept in the field for later presses; not cancelable, so back
                // cannot dismiss it, and the window background is transparent so only the layout's
                // content shows.
                if (dialog == null) {
                    dialog = Dialog(this)
                    dialog?.setContentView(R.layout.native_ad_popup)
                    dialog?.setCancelable(false)
                    dialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                }
                // Skips show when the popup is already up or the activity is finishing.
                if (dialog != null && !dialog!!.isShowing) {
                    if (!this.isFinishing) {
                        dialog?.show()
                    }
                }

            } catch (ex: Exception) {

            }
            // finish is passed as a callback instead of being called here, so the activity stays
            // open until the interstitial flow runs it.
            InterstitialAdManager.showInterstitial(this, {
                finish()
            }, App.interstitialAdId)
        } else {
            if (fromScreen.equals("lang") || fromScreen.equals("start")) {
                if (fromScreen.equals("lang") || fromScreen.equals("start")) {
                    // Opens HomeActivity before finishing, so back from these entry points leads
                    // home rather than to the previous screen.
                    startActivity(
                        Intent(
                            this@SubscriptionPlansActivity,
                            HomeActivity::class.java
                        )
                    )
                    finish()
                } else {
                    finish()
                }
            } else {
                // Reached for any other "from" value, including null.
                super.onBackPressed()
            }

        }

    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(binding.root)


        // Pads for the left, right and bottom system bars but uses 0 at the top, so content may
        // draw under the status bar; insets are returned so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            insets
        }
        val intent = intent
        // A missing "select" extra gives 0, the monthly card.
        selectedIndex = intent?.getIntExtra("select", 0)


        logFirebaseEvent(this, "SubscriptionActivity")
        val scaleAnimation =
            ScaleAnimation(
                0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            )
        scaleAnimation.duration = 2000
        scaleAnimation.fillAfter = true
        // A missing "firstUserKey" reads as true, so the user counts as new until the key is
        // written false.
        val sharedPreferences: SharedPreferences =
            getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
        if (sharedPreferences.getBoolean("firstUserKey", true)) {
            // Created on demand; appContext!! throws if the application context was never set.
            if (EventLogger.instance == null) {
                EventLogger.instance = EventLogger(EventLogger.appContext!!, 25)
            }
            EventLogger.instance!!.logEvent("SubscriptionCreateNewUser_64", "InappEvent")
        }
        // Needed again because the earlier creation only runs for first-time users.
        if (EventLogger.instance == null) {
            EventLogger.instance = EventLogger(EventLogger.appContext!!, 25)
        }

        EventLogger.instance!!.logEvent("SubscriptionCreate_64", "InappEvent")
        val connectivityManager =
            getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is null without a network; offline, billing setup and the title change
        // are skipped and the layout's own title stays.
        val networkInfo = connectivityManager.activeNetworkInfo
        if (networkInfo != null && networkInfo.isConnected) {
            // Any exception from building the client or the query is logged, so onCreate continues
            // to connect.
            try {
                val subscriptionsQuery =
                    QueryPurchasesParams.newBuilder()
                subscriptionsQuery.setProductType("subs")
                val billingClient = BillingManager.initBillingClient(this)
                val build = subscriptionsQuery.build()
                billingClient.queryPurchasesAsync(build) { _, _ -> }
            } catch (e: java.lang.Exception) {
                Log.e("TAG", "getOldToken:ex $e")
            }
            // Emptied before connect so entries from an earlier load cannot mix with new ones.
            products.clear()
            try {
                BillingManager.connect(
                    this,
                    TypedDelegate(
                        this,
                        20
                    )
                )
            } catch (ex: Exception) {
                Log.e("TAG", "loadData: $ex")
            }

            // mode picks between the two title strings; any value other than 1 gives the subscribe
            // title.
            if (mode == 1) {
                binding.titleText.text = getString(R.string.unlock_premium_features_)
            } else {
                binding.titleText.text = getString(R.string.subscribe_to_the_app_to_contin_)
            }


        }
        // Runs on the main thread 3000 ms after onCreate.
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed(
            ActivityRunnable(binding, 13),
            3000
        )
        binding.lifetimePlanCard.setOnClickListener(PlanActionListener(this, 3))
        // The monthly and yearly cards pass 0 and 1, the same values selectPlan uses for those
        // cards.
        binding.monthlyPlanCard
            .setOnClickListener(PlanClickListener(binding, this, 0))
        binding.yearlyPlanCard.setOnClickListener(
            PlanClickListener(
                binding,
                this,
                1
            )
        )
        binding.closeButton.setOnClickListener(
            PlanActionListener(this, 4)
        )
        binding.skipButton.setOnClickListener(
            PlanActionListener(this, 5)
        )
        binding.continueButton.setOnClickListener(
            PlanClickListener(
                this,
                binding
            )
        )
        binding.privacyPolicyButton.setOnClickListener(PlanActionListener(this, 0))
        binding.termsButton.setOnClickListener(PlanActionListener(this, 1))
        binding.restoreButton.setOnClickListener(PlanActionListener(this, 2))
        // A single shared field on BillingManager; this assignment replaces whatever listener an
        // earlier screen set.
        BillingManager.billingListener =
            InterstitialLaunchListener(this, 23)
        pulseButton()
    }

    fun selectPlan(planId: Int) {
        when (planId) {
            0 -> {
                oneTime = false
                // The loop never breaks, so if a product id repeats, the last match sets the
                // positions.
                for ((num, item) in products.withIndex()) {
                    item as ProductDetails
                    val productId = item.productId
                    if (productId == "monthly") {
                        selectedPosition = num + 1
                        monthlyPosition = num + 1
                        Log.e(
                            "TAG",
                            "position selected : $monthlyPosition"
                        )
                    }
                }
                binding.monthlyTrialText.visibility = View.VISIBLE
                // The other card's trial text is made INVISIBLE rather than GONE, so the layout
                // keeps its space and does not shift.
                binding.yearlyTrialText.visibility = View.INVISIBLE


                binding.monthlyPlanCard.setBackgroundResource(R.drawable.selected)
                binding.yearlyPlanCard.setBackgroundResource(R.drawable.unselected)
                binding.lifetimePlanCard.setBackgroundResource(R.drawable.unselected)
                binding.monthlyBadge.visibility = View.VISIBLE
                binding.yearlyBadge.visibility = View.GONE

            }

            1 -> {
                oneTime = false
                for ((num, i) in products.withIndex()) {
                    i as ProductDetails
                    if (i.productId == "yearly") {
                        selectedPosition = num + 1
                        yearlyPosition = num + 1
                        Log.e(
                            "TAG",
                            "position selected : $yearlyPosition"
                        )
                    }
                }
                binding.yearlyTrialText.visibility = View.VISIBLE
                binding.monthlyTrialText.visibility = View.INVISIBLE
                binding.monthlyPlanCard.setBackgroundResource(R.drawable.unselected)
                binding.yearlyPlanCard.setBackgroundResource(R.drawable.selected)
                binding.lifetimePlanCard.setBackgroundResource(R.drawable.unselected)
                binding.monthlyBadge.visibility = View.GONE
                binding.yearlyBadge.visibility = View.VISIBLE


            }

            2 -> {

                oneTime = true
                for ((num, i) in products.withIndex()) {
                    i as ProductDetails
                    // Unlike cards 0 and 1, no per-plan position field is updated here.
                    if (i.productId == "one_time_purchase") {
                        selectedPosition = num + 1
                    }
                }
                // Both trial texts become GONE for the one-time card, removing their space until
                // card 0 or 1 sets one visible again.
                binding.yearlyTrialText.visibility = View.GONE
                binding.monthlyTrialText.visibility = View.GONE
                binding.monthlyPlanCard.setBackgroundResource(R.drawable.unselected)
                binding.yearlyPlanCard.setBackgroundResource(R.drawable.unselected)
                binding.lifetimePlanCard.setBackgroundResource(R.drawable.selected)
                binding.monthlyBadge.visibility = View.GONE
                binding.yearlyBadge.visibility = View.GONE

            }

        }
    }

    companion object {
        /**
         * Fallback card index when selectedIndex is null, which equals the monthly card.
         */
        const val NONE = 0

        @SuppressLint("SetTextI18n")
        fun refreshPlans(activity: SubscriptionPlansActivity) {
            activity.selectPlan(
                activity.selectedIndex ?: NONE
            )
            Log.e("TAG", "array list : ${activity.products}")

            // associate keeps the last entry for a repeated productId, so duplicates resolve the
            // same way as in selectPlan.
            val plans: Map<String?, PricingUi?> = activity.products
                .map { it as ProductDetails }
                .associate { it.productId to BillingManager.buildPricingUi(it) }

            // MONTHLY
            plans["monthly"]?.let {
                // A null topUpPrice shows an empty text instead of "null".
                activity.binding.monthlyPriceText.text = it.topUpPrice ?: ""
                activity.monthlyPrice = it.mainPrice
                activity.binding.monthlyTrialText.text = it.trialText
                activity.binding.monthlyRenewalText.text = "then ${it.mainPrice}/month"
                formatDailyPrice(30, activity.monthlyPrice)

            }

            // YEARLY
            plans["yearly"]?.let {
                activity.binding.yearlyPriceText.text = it.topUpPrice ?: ""
                activity.yearlyPrice = it.mainPrice
                activity.binding.yearlyTrialText.text = it.trialText
                activity.binding.yearlyRenewalText.text = "then ${it.mainPrice}/Year"
                formatDailyPrice(365, activity.yearlyPrice)

            }

            // ONE-TIME PURCHASE
            for (item in activity.products) {
                item as ProductDetails
                if (item.productId == "one_time_purchase") {
                    activity.binding.oneTimePriceText.text = item.oneTimePurchaseOfferDetails?.formattedPrice ?: ""
                }
            }
        }

        /**
         * Strips every character except digits and dots, then divides by days; "$9.99" becomes
         * 9.99, and 9.99 / 30 formats as "0.33". Text that does not parse after stripping counts
         * as 0.0.
         */
        private fun formatDailyPrice(days: Int, price: String) {
            val number = Pattern.compile("[^\\d.]").matcher(price).replaceAll("")
                .toDoubleOrNull() ?: 0.0

            val daily = number / days
            String.format("%.2f", daily)

        }
    }
}
