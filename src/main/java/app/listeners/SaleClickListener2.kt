/*
 * Implements every click on the sale screen with one listener type, picking the behaviour by mode.
 * Mode 0 leaves the screen, logs a first-time or second-time analytics event and opens
 * HomeActivity unless the user came from the premium card. Modes 1 to 3 dismiss the privacy
 * dialog, and mode 4 closes a shared loading dialog and goes back. Mode 5 opens a legal page, mode
 * 6 builds and shows the privacy dialog, and mode 7 selects the one-year plan. The default mode
 * launches the purchase flow for the selected plan. All state lives on the passed activity.
 */
package app.listeners

import android.view.Window
import android.app.ActivityOptions
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.backup.AnalyticsKeys
import app.backup.setPrefBoolean
import app.quabebex.lambdas.DialogKeyListener
import androidx.core.app.ActivityOptionsCompat
import app.util.EventLogger
import com.example.smartswitchaws.view.activities.HomeActivity
import com.example.smartswitchaws.view.activities.NewYearSaleActivity

class SaleClickListener2(private val activity: NewYearSaleActivity, private val mode: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val activity = this.activity
        when (this.mode) {
            0 -> {
                Log.e("TESTTAG", "onCreate btnWithAds:${activity.opening2} ")
                // Both inner branches log the second-time event and open HomeActivity with the
                // same animation, so the onboarding value changes only the log output.
                if (activity.opening2 == "secondTime") {
                    if (activity.onboarding == "from_onboard") {
                        val options = ActivityOptionsCompat.makeCustomAnimation(
                            activity, 2130772026, 2130772029
                        )
                        val logger = EventLogger(activity, 25)
                        val defaultSecondTimeKey2 = AnalyticsKeys.secondTimeKey
                        logger.logEvent(defaultSecondTimeKey2, "true")
                        activity.startActivity(
                            Intent(activity, HomeActivity::class.java),
                            options.toBundle()
                        )
                        // Calling finish after startActivity removes the sale screen, so pressing
                        // back from home does not return here.
                        activity.finish()
                    } else {
                        Log.e("TESTTAG", "onCreate btnWithAds:${activity.opening2} ")
                        val options = ActivityOptionsCompat.makeCustomAnimation(
                            activity, 2130772026, 2130772029
                        )
                        val logger = EventLogger(activity, 25)
                        val defaultSecondTimeKey = AnalyticsKeys.secondTimeKey
                        logger.logEvent(defaultSecondTimeKey, "true")
                        activity.startActivity(
                            Intent(activity, HomeActivity::class.java),
                            options.toBundle()
                        )
                        activity.finish()
                    }
                } else {
                    Log.e("TESTTAG", "onCreate btnWithAds else:${activity.opening2} ")
                    val options = ActivityOptionsCompat.makeCustomAnimation(
                        activity, 2130772026, 2130772029
                    )
                    // The first-time event fires only when opening equals isFirstTime. Other
                    // values skip analytics but still leave the screen.
                    val openingKey = activity.opening
                    if (openingKey == "isFirstTime") {
                        val logger = EventLogger(activity, 25)
                        val defaultFirstTimeKey = AnalyticsKeys.firstTimeKey
                        logger.logEvent(defaultFirstTimeKey, "true")
                    }
                    // Coming from the premium card, the screen just closes and returns to whatever
                    // opened it instead of starting a new HomeActivity.
                    if (activity.userFrom == "from_premium_card") {
                        Log.e("TESTTAG", "user_from: if")
                        activity.finish()
                    } else {
                        Log.e("TESTTAG", "user_from: else")
                        activity.startActivity(
                            Intent(activity, HomeActivity::class.java),
                            options.toBundle()
                        )
                        activity.finish()
                    }
                }
            }

            1 -> {
                val dialogToDismiss = activity.dialogPrivacy
                // Modes 1 and 2 check isShowing before dismissing, while mode 3 dismisses
                // unconditionally. All three need dialogPrivacy to have been assigned first, as
                // mode 6 does.
                if (dialogToDismiss.isShowing) {
                    activity.dialogPrivacy.dismiss()
                }
            }

            2 -> {
                val dialogToDismiss = activity.dialogPrivacy
                if (dialogToDismiss.isShowing) {
                    activity.dialogPrivacy.dismiss()
                }
            }

            3 -> {
                activity.dialogPrivacy.dismiss()
            }

            4 -> {
                val loadingDialogToDismiss = HomeActivity.loadingDialog
                // loadingDialog is a static field on HomeActivity. A null or hidden dialog is
                // skipped, and back navigation happens in every case.
                if (loadingDialogToDismiss != null) {
                    val loadingDialog = HomeActivity.loadingDialog
                    val isShowing = loadingDialog!!.isShowing
                    if (isShowing) {
                        val loadingDialog2 = HomeActivity.loadingDialog
                        loadingDialog2?.dismiss()
                    }
                }
                activity.onBackPressed()
            }

            5 -> {
                // Any exception from startActivity, such as no app able to handle the view intent,
                // is swallowed, so the click then does nothing.
                try {
                    activity.startActivity(
                        Intent(
                            "android.intent.action.VIEW",
                            Uri.parse("https://payments.google.com/payments/apis-secure/u/0/get_legal_document?ldl=en_GB&ldo=0&ldt=buyertos")
                        )
                    )
                } catch (_: Exception) {
                }
            }

            6 -> {
                // Each click builds a new Dialog and replaces the one stored in dialogPrivacy.
                activity.dialogPrivacy =
                    Dialog(activity)
                activity.dialogPrivacy.requestWindowFeature(Window.FEATURE_LEFT_ICON)
                activity.dialogPrivacy.setCancelable(false)
                activity.dialogPrivacy.setTitle("MyTitle")
                val window = activity.dialogPrivacy.window
                if (window != null) {
                    window.setBackgroundDrawable(ColorDrawable(0))
                }
                // The window features are requested before setContentView, which the platform
                // requires.
                activity.dialogPrivacy.requestWindowFeature(Window.FEATURE_NO_TITLE)
                activity.dialogPrivacy.setCancelable(false)
                // Cancelling and outside touches are disabled, so the dialog closes only through
                // its own views or the key listener.
                val keyListener = DialogKeyListener(activity, 3)
                activity.dialogPrivacy.setOnKeyListener(keyListener)
                activity.dialogPrivacy.setContentView(2131558526)
                activity.dialogPrivacy.setCanceledOnTouchOutside(false)
                val title = activity.dialogPrivacy.findViewById<TextView>(2131363288)
                val cancel = activity.dialogPrivacy.findViewById<ImageView>(2131362345)
                // The cancel icon gets mode 1. The title gets mode 2 here and is then given mode 3
                // below, so the title's final listener dismisses without an isShowing check.
                cancel.setOnClickListener(SaleClickListener2(activity, 1))
                title.setOnClickListener(SaleClickListener2(activity, 2))
                if (!activity.dialogPrivacy.isShowing) {
                    activity.dialogPrivacy.show()
                }
                title.setOnClickListener(SaleClickListener2(activity, 3))
                activity.dialogPrivacy.show()
            }

            7 -> {
                // Selecting this plan stores the one-year SKU for the purchase branch. It also
                // writes exclusive plan preferences, so only one_year is true afterwards.
                activity.selectedPlan = activity.oneYearSku
                val drawable = activity.resources.getDrawable(2131231699)
                activity.binding.firstPlanLayout.setBackgroundDrawable(drawable)
                // setPriceTextColors runs first, so the two label colours set next are applied
                // after it.
                activity.setPriceTextColors()
                val parseColor = Color.parseColor("#FFFFFF")
                activity.binding.firstPlanLabel.setTextColor(parseColor)
                val parseColor1 = Color.parseColor("#800000")
                activity.binding.secondPlanLabel.setTextColor(parseColor1)
                val drawable1 = activity.resources.getDrawable(2131231005)
                activity.binding.secondPlanLayout.setBackgroundDrawable(drawable1)
                val drawablePill = activity.resources.getDrawable(2131231691)
                activity.binding.secondPlanLabel.setBackgroundDrawable(drawablePill)
                setPrefBoolean(activity, "one_month", false)
                setPrefBoolean(activity, "six_month", false)
                setPrefBoolean(activity, "one_year", true)
            }

            else -> {
                // The !! throws if skuList is null, and an empty list does nothing.
                val size = activity.skuList?.size!!
                if (size > 0) {
                    // One month uses entry 0, one year uses entry 1 and six months uses entry 2,
                    // so skuList must hold the details in that order as appended by the billing
                    // callback. Example: with three entries and selectedPlan equal to sixMonthSku,
                    // it[2] is launched. With fewer entries than the index needed, the lookup
                    // throws. A selectedPlan that matches none of the three SKUs launches nothing.
                    if (activity.selectedPlan == activity.oneMonthSku) {
                        activity.skuList!!.let {
                            activity.launchPurchase(
                                it[0]
                            )
                        }
                    } else if (activity.selectedPlan == activity.sixMonthSku) {
                        activity.skuList!!.let {
                            activity.launchPurchase(
                                it[2]
                            )
                        }
                    } else if (activity.selectedPlan == activity.oneYearSku) {
                        activity.skuList!!.let {
                            activity.launchPurchase(
                                it[1]
                            )
                        }
                    }
                }
            }
        }
    }
}
