/*
 * Handles clicks on the sale screen, with action fixed for each listener instance and choosing one
 * behaviour. The actions cover plan cards, the buy button, continue-with-ads, back, an external
 * web page and the privacy dialog with its buttons. Selecting a plan writes its id into
 * activity.selectedPlanId, restyles the binding views and sets exactly one of the one_month,
 * six_month and one_year preference flags to true. The buy action reads selectedPlanId back and
 * picks a product from skuDetailsList, which BillingListener fills. Action 9 creates
 * activity.dialogPrivacy, and actions 4 to 6 dismiss it.
 */
package app.listeners

import android.app.ActivityOptions
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import app.util.EventLogger
import app.backup.AnalyticsKeys
import app.backup.setPrefBoolean
import app.quabebex.lambdas.DialogKeyListener
import app.transitions.ActivityOptionsHolder
import androidx.core.app.ActivityOptionsCompat
import com.example.smartswitchaws.R
import com.example.smartswitchaws.view.activities.CommonSaleActivity
import com.example.smartswitchaws.view.activities.HomeActivity

// ================================================================== //
// SaleClickListener — handles plan selection, purchase, back button,
//    'continue with ads' button, privacy dialog buttons, etc.
// ================================================================== //
class SaleClickListener(
    val activity: CommonSaleActivity,
    val action: Int,
) : View.OnClickListener {

    /**
     * The clicked view is ignored, and the behaviour depends only on action.
     */
    override fun onClick(view: View) {
        when (action) {
            // six-month plan selected
            0 -> {
                // The rest of the purchase flow reads the choice from selectedPlanId, while the
                // styling below only changes what the user sees.
                activity.selectedPlanId = activity.sixMonthPlanId
                activity.binding.sixMonthCard.background =
                    activity.resources.getDrawable(R.drawable.six_month_plan_card_bg)
                activity.binding.subscribeButton.background =
                    activity.resources.getDrawable(R.drawable.bg_subscriptions_button_blue)
                activity.applySixMonthStyle()
                activity.binding.payText.text = activity.getString(R.string.pay_six_months)
                activity.binding.payText.setTextColor(Color.parseColor("#FFFFFF"))
                activity.binding.selectedPlanLabel.setTextColor(Color.parseColor("#0063BF"))
                activity.binding.planCodeLayout.background =
                    activity.resources.getDrawable(R.drawable.premium_plan_code_selected_six_month)
                activity.binding.selectedPlanLabel
                    .setBackgroundDrawable(
                        activity.resources.getDrawable(
                            R.drawable.premium_plan_selected_button_border_six_month
                        )
                    )
                // All three flags are written together so that only six_month is true. The other
                // plan branches follow the same pattern, so exactly one flag stays set.
                setPrefBoolean(activity, "one_month", false)
                setPrefBoolean(activity, "six_month", true)
                setPrefBoolean(activity, "one_year", false)
            }

            // yearly plan selected
            1 -> {
                activity.selectedPlanId = activity.yearlyPlanId
                activity.binding.subscribeButton.background =
                    activity.resources.getDrawable(R.drawable.bg_subscriptions_button_blue)
                activity.applyYearlyStyle()
                activity.binding.payText.setTextColor(Color.parseColor("#FFFFFF"))
                activity.binding.selectedPlanLabel.setTextColor(Color.parseColor("#800000"))
                activity.binding.planCodeLayout.background =
                    activity.resources.getDrawable(R.drawable.bg_scratch_off_offer)
                activity.binding.selectedPlanLabel.background =
                    activity.resources.getDrawable(R.drawable.premium_plan_selected_button_border_one_year)
                setPrefBoolean(activity, "one_month", false)
                setPrefBoolean(activity, "six_month", false)
                // The yearly branch sets one_year and clears the other two flags in the same way.
                setPrefBoolean(activity, "one_year", true)
            }

            // buy the selected plan: monthly -> 0, six months -> 2, yearly -> 1
            2 -> {
                // Nothing is bought until at least one product has loaded. Index 1 needs two
                // loaded products and index 2 needs three, so the list must hold the products in
                // the order that matches the mapping above.
                if (activity.skuDetailsList?.size!! > 0) {
                    // If selectedPlanId matches none of the three plan ids, nothing is purchased.
                    if (activity.selectedPlanId == activity.monthlyPlanId) {
                        activity.purchaseProduct(activity.skuDetailsList!![0])
                    } else if (activity.selectedPlanId == activity.sixMonthPlanId) {
                        activity.purchaseProduct(activity.skuDetailsList!![2])
                    } else if (activity.selectedPlanId == activity.yearlyPlanId) {
                        activity.purchaseProduct(activity.skuDetailsList!![1])
                    }
                }
            }

            // continue with ads
            3 -> {
                Log.e("TESTTAG", "onCreate btnWithAds:" + activity.openingSource2 + " ")
                // The secondTime path has two outcomes: coming from onboarding, it goes to
                // HomeActivity with a slide animation. Any other source hands off to
                // ActivityOptionsHolder.
                if (activity.openingSource2 == "secondTime") {
                    if (activity.onboardingSource == "from_onboard") {
                        val anim = ActivityOptionsCompat.makeCustomAnimation(
                            activity,
                            R.anim.slide_in_right, R.anim.slide_out_left
                        )
                        val logger = EventLogger(activity, 25)
                        // The event is logged before navigation, while the activity is still
                        // running.
                        logger.logEvent(AnalyticsKeys.ONBOARD_SALE_CONTINUED, "true")
                        activity.startActivity(
                            Intent(activity, HomeActivity::class.java),
                            anim.toBundle()
                        )
                        // Finishing after startActivity takes the sale screen off the back stack,
                        // so pressing back from HomeActivity does not return here.
                        activity.finish()
                    } else {
                        Log.e("TESTTAG", "onCreate btnWithAds:" + activity.openingSource2 + " ")
                        val appOpenAdManager = ActivityOptionsHolder(
                            activity, 17
                        )
                        // Both outcomes of the premium/reward check call onAdClosed, and only the
                        // non-premium path logs first.
                        if (activity.getSharedPreferences("my_prefs", 0)
                                .getBoolean("is_premium", false)
                            || activity.getSharedPreferences("my_prefs", 0)
                                .getBoolean("is_reward", false)
                        ) {
                            appOpenAdManager.onAdClosed()
                        } else {
                            Log.e("ADS_MANAGER", "AdManager Main Interstitial Ad Failed")
                            appOpenAdManager.onAdClosed()
                        }
                    }
                } else {
                    Log.e("TESTTAG", "onCreate btnWithAds else:" + activity.openingSource2 + " ")
                    val anim = ActivityOptionsCompat.makeCustomAnimation(
                        activity,
                        R.anim.slide_in_right, R.anim.slide_out_left
                    )
                    // Only a first-time opening logs FIRST_SALE_CONTINUED, and the navigation
                    // below runs either way.
                    if (activity.openingSource == "isFirstTime") {
                        val logger = EventLogger(activity, 25)
                        logger.logEvent(AnalyticsKeys.FIRST_SALE_CONTINUED, "true")
                    }
                    // When the screen was opened from the premium card, finishing returns to the
                    // previous screen instead of starting a new HomeActivity.
                    if (activity.userFrom == "from_premium_card") {
                        Log.e("TESTTAG", "user_from: if")
                        activity.finish()
                    } else {
                        Log.e("TESTTAG", "user_from: else")
                        activity.startActivity(
                            Intent(activity, HomeActivity::class.java),
                            anim.toBundle()
                        )
                        activity.finish()
                    }
                }
            }

            4 -> {
                // Actions 4 and 5 need dialogPrivacy to have been created by action 9, and they
                // dismiss it only if it is showing.
                if (activity.dialogPrivacy.isShowing) activity.dialogPrivacy.dismiss()
            }

            5 -> {
                if (activity.dialogPrivacy.isShowing) activity.dialogPrivacy.dismiss()
            }

            6 -> {
                // Unlike actions 4 and 5, this dismisses without checking isShowing.
                activity.dialogPrivacy.dismiss()
            }

            7 -> {
                // The static HomeActivity.loadingDialog is closed if it is showing, so it does not
                // stay on screen after the back press.
                if (HomeActivity.loadingDialog != null && HomeActivity.loadingDialog!!.isShowing) {
                    HomeActivity.loadingDialog?.dismiss()
                }
                activity.onBackPressed()
            }

            8 -> {
                // Any exception from startActivity, for example when no app handles the view
                // intent, is swallowed, and the click then does nothing.
                try {
                    activity.startActivity(
                        Intent(
                            "android.intent.action.VIEW", Uri.parse(
                                "https://payments.google.com/payments/apis-secure/u/0/get_legal_document?ldl=en_GB&ldo=0&ldt=buyertos"
                            )
                        )
                    )
                } catch (_: Exception) {
                }
            }

            // build and show the privacy dialog
            9 -> {
                // Each press builds a new Dialog and replaces the stored reference, so actions 4
                // to 6 act on the newest one.
                activity.dialogPrivacy = Dialog(activity)
                activity.dialogPrivacy.requestWindowFeature(Window.FEATURE_LEFT_ICON)
                activity.dialogPrivacy.setCancelable(false)
                activity.dialogPrivacy.setTitle("MyTitle")
                activity.dialogPrivacy.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // requestWindowFeature must come before setContentView, which is why every
                // window-feature request here runs before the layout is set.
                activity.dialogPrivacy.requestWindowFeature(Window.FEATURE_NO_TITLE)
                activity.dialogPrivacy.setCancelable(false)
                // Because the dialog is not cancelable, back does not close it by itself, and key
                // events go to DialogKeyListener.
                activity.dialogPrivacy.setOnKeyListener(DialogKeyListener(activity, 1))
                // privacy dialog layout
                activity.dialogPrivacy.setContentView(2131558526)
                activity.dialogPrivacy.setCanceledOnTouchOutside(false)
                // These views come from the dialog's own layout, so they can only be found after
                // setContentView.
                val acceptText: TextView = activity.dialogPrivacy.findViewById(2131363288)
                val closeIcon: ImageView = activity.dialogPrivacy.findViewById(2131362345)
                closeIcon.setOnClickListener(SaleClickListener(activity, 4))
                acceptText.setOnClickListener(SaleClickListener(activity, 5))
                if (!activity.dialogPrivacy.isShowing) {
                    activity.dialogPrivacy.show()
                }
                // This replaces the listener set on acceptText earlier, so tapping the accept text
                // runs action 6 and dismisses without the isShowing check.
                acceptText.setOnClickListener(SaleClickListener(activity, 6))
                activity.dialogPrivacy.show()
            }

            // monthly plan selected
            else -> {
                // Every action outside 0 to 9 ends up here. For example, action 10 selects the
                // monthly plan.
                activity.selectedPlanId = activity.monthlyPlanId
                activity.binding.subscribeButton.background =
                    activity.resources.getDrawable(R.drawable.bg_subscription_button)
                activity.binding.payText.text = activity.getString(R.string.pay_one_month)
                activity.binding.payText.setTextColor(Color.parseColor("#FFFFFF"))
                activity.binding.selectedPlanLabel.setTextColor(Color.parseColor("#158FAD"))
                activity.binding.planCodeLayout.background =
                    activity.resources.getDrawable(R.drawable.premium_plan_code_selected)
                activity.binding.selectedPlanLabel.background =
                    activity.resources.getDrawable(R.drawable.premium_plan_selected_button_border)
                // Only one_month is left true, which matches the six-month and yearly branches.
                setPrefBoolean(activity, "one_month", true)
                setPrefBoolean(activity, "six_month", false)
                setPrefBoolean(activity, "one_year", false)
                activity.applyMonthlyStyle()
            }
        }
    }
}
