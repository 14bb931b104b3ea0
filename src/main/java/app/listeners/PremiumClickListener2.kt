/*
 * One click handler serves the views of PremiumScreenLatest; the action number given at
 * construction picks the branch that onClick runs. Actions 0 and 1, and the else branch for any
 * other number, select a plan. They set the activity's selectedPlanId, restyle the plan cards and
 * the continue button, and record the choice as three mutually exclusive preference flags. Action
 * 2 switches to reward mode, and action 3 reads that state back through the continue label and
 * selectedPlanId to start either the reward screen or a billing flow. Actions 4 and 7 leave the
 * screen according to the activity's source fields. Action 9 builds the dialog that actions 5 and
 * 6 dismiss, and actions 8 and 10 open external pages.
 */
package app.listeners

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
import androidx.core.app.ActivityOptionsCompat
import app.async.ViewStyler
import app.backup.AnalyticsKeys
import app.backup.setPrefBoolean
import app.premium.ContinueAction
import app.callbacks.Consumer2
import app.navigation.InterstitialLaunchListener
import app.navigation.InterstitialLaunchListener as SkipAction
import app.quabebex.lambdas.DialogKeyListener
import app.util.EventLogger
import ads.BannerAds
import com.example.smartswitchaws.R
import com.example.smartswitchaws.view.activities.HomeActivity
import com.example.smartswitchaws.view.activities.LocalizationScreen
import com.example.smartswitchaws.view.activities.PremiumScreenLatest
import com.example.smartswitchaws.view.activities.RewardActivity

// Handles the clicks of the premium screen; [action] tells which view was clicked.
class PremiumClickListener2(
    val activity: PremiumScreenLatest, val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Inside with, unqualified names resolve on the activity, and this means the activity
        // rather than the listener.
        with(activity) {
            when (action) {

                0 -> {
                    selectedPlanId = sixMonthPlanId
                    binding.sixMonthPlanCard.background = resources.getDrawable(R.drawable.shape_6sss)
                    binding.monthlyPlanCard.background = resources.getDrawable(R.drawable.shape_8sss)
                    binding.rewardPlanCard.background = resources.getDrawable(R.drawable.shape_7sss)
                    binding.yearlyPlanCard.background = resources.getDrawable(R.drawable.shape_2sss)
                    binding.monthlyTitleText.setTextColor(Color.parseColor("#000000"))
                    // The nested calls run innermost first. Each call takes a color and a view,
                    // and its result supplies the next view field. So this line handles
                    // monthlyPriceText, then monthlyDurationText, and finally sets
                    // sixMonthTitleText to white.
                    ViewStyler.applyStyle("#000000", ViewStyler.applyStyle("#000000", binding.monthlyPriceText, this).monthlyDurationText, this).sixMonthTitleText.setTextColor(Color.parseColor("#FFFFFF"))
                    // Traced from the innermost call: sixMonthPriceText white, yearlyTitleText
                    // black, yearlyPriceText black, sixMonthDurationText white, yearlyDurationText
                    // black, rewardTitleText black; then the continue label is set.
                    ViewStyler.applyStyle("#000000", ViewStyler.applyStyle("#000000", ViewStyler.applyStyle("#FFFFFF", ViewStyler.applyStyle("#000000", ViewStyler.applyStyle("#000000", ViewStyler.applyStyle("#FFFFFF", binding.sixMonthPriceText, this).yearlyTitleText, this).yearlyPriceText, this).sixMonthDurationText, this).yearlyDurationText, this).rewardTitleText, this).continueText.text = "Continue"
                    ViewStyler.applyStyle("#FFFFFF", binding.continueText, this).continueButton.background = resources.getDrawable(R.drawable.shape_13ss)
                    // Exactly one of the three plan flags is true after each plan choice. Action 2
                    // leaves them untouched, so the last chosen plan's flag stays set.
                    setPrefBoolean(activity, "one_month", false)
                    setPrefBoolean(activity, "six_month", true)
                    setPrefBoolean(activity, "one_year", false)
                }
                1 -> {
                    selectedPlanId = yearlyPlanId
                    binding.yearlyPlanCard.background = resources.getDrawable(R.drawable.shape_3sss)
                    binding.monthlyPlanCard.background = resources.getDrawable(R.drawable.shape_2sss)
                    binding.yearlyRadio.setImageResource(R.drawable.yellow_btn)
                    binding.monthlyRadio.setImageResource(R.drawable.view)
                    // Only the cards and radios set here are changed directly; the remaining
                    // yearly styling is left to applyYearlyPlanStyle.
                    applyYearlyPlanStyle()
                    binding.continueText.text = "Continue With Yearly"
                    setPrefBoolean(activity, "one_month", false)
                    setPrefBoolean(activity, "six_month", false)
                    setPrefBoolean(activity, "one_year", true)
                }
                2 -> {
                    // With selectedPlanId emptied, action 3 identifies reward mode by the continue
                    // label set below instead of by a plan id.
                    selectedPlanId = ""
                   binding.rewardPlanCard.background =  resources.getDrawable(R.drawable.ic_navproduct8);
                   binding.yearlyPlanCard.background =  resources.getDrawable(R.drawable.shape_15sss);
                   binding.monthlyPlanCard.background =  resources.getDrawable(R.drawable.shape_8sss);
                   binding.sixMonthPlanCard.background =  resources.getDrawable(R.drawable.shape_10sss);

                    // Action 3 compares against this exact text to choose the reward route, so the
                    // two strings must stay identical.
                    binding.continueText.text = "Continue Reward"
                    binding.continueText.setTextColor(Color.parseColor("#FFFFFF"))
                    binding.continueButton.background = resources.getDrawable(R.drawable.shape_14ss)


                    applyReferralPlanStyle()
                }
                3 -> {
                    // The label is checked before any plan id, so reward mode wins even if a plan
                    // id was selected earlier.
                    if (binding.continueText.text == "Continue Reward") {

                        val transitionHolder = ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.anim1, R.anim.anim2)
                        startActivity(
                            Intent(this, RewardActivity::class.java), transitionHolder.toBundle()
                        )

                    } else if (skuDetailsList?.size!! > 0 && selectedPlanId == monthlyPlanId) skuDetailsList?.get(
                        0
                    )?.let {
                        // Monthly uses the product at index 0, yearly index 1 and six-month index
                        // 2. These positions must match the order in which products were added to
                        // skuDetailsList. If no condition holds, the click does nothing.
                        launchBillingFlow3(
                            it
                        )
                    } else if (skuDetailsList?.size!! > 0 && selectedPlanId == sixMonthPlanId) skuDetailsList?.get(
                        2
                    )?.let {
                        launchBillingFlow3(
                            it
                        )
                    } else if (skuDetailsList?.size!! > 0 && selectedPlanId == yearlyPlanId) skuDetailsList?.get(
                        1
                    )?.let {
                        launchBillingFlow3(
                            it
                        )
                    }
                }
                4 -> {


                    // Each source gets its own exit. Transfer sources pass a follow-up listener to
                    // BannerAds.closeAdIfNotPremium together with two event strings, one for
                    // success and one for failure.
                    if (userSource == "toLocalTransfer") {
                        BannerAds.closeAdIfNotPremium(
                            activity,
                          ContinueAction(activity,13),
                            "premiumCross_inter_show_success",
                            "premiumCross_inter_show_failed"
                        )
                    }
                    else if(userSource == "toPhoneCloneSendReceive"){
                        BannerAds.closeAdIfNotPremium(
                            activity,
                            InterstitialLaunchListener(activity, 19),
                            "premiumCross_inter_show_success",
                            "premiumCross_inter_show_failed"
                        )
                    }
                    else if(userSource == "from_continue_to_home"){
                        startActivity(
                            Intent(
                                activity,
                                HomeActivity::class.java
                            ), animationOptions.toBundle())
                        // finish() after startActivity removes the premium screen, so Back from
                        // HomeActivity does not return to it.
                        finish()
                    }
                    else if(userSource == "lang"){
                        startActivity(
                            Intent(
                                activity,
                                HomeActivity::class.java
                            ), animationOptions.toBundle())
                        finish()
                    }
                    else{
                        // Any other or missing source simply closes the screen and returns to
                        // whatever opened it.
                        finish()
                    }
                }
                5 -> {
                    with(dialogPrivacy) {
                        // Both dialog views (actions 5 and 6) only dismiss. The isShowing guard
                        // makes the click do nothing when the dialog is already closed.
                        if (isShowing) {
                            dismiss()
                        }
                    }
                }
                6 -> {
                    with(dialogPrivacy) {
                        if (isShowing) {
                            dismiss()
                        }
                    }
                }
                7 -> {
                    Log.e("TESTTAG", "onCreate skip:$secondOpeningSource ")
                    // Returning users who came from onboarding go straight home after the skip is
                    // logged. Other returning users go through closeAdIfNotPremium with a
                    // follow-up listener instead.
                    if (secondOpeningSource == "secondTime") {
                        if (onboardingSource == "from_onboard") {
                            val transitionHolder = ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.anim1, R.anim.anim2)
                            EventLogger(this, 25).logEvent(
                                AnalyticsKeys.premiumSkipOnboard,
                                "true"
                            )
                            startActivity(
                                Intent(
                                    this,
                                    HomeActivity::class.java
                                ), transitionHolder.toBundle()
                            )
                            finish()
                        } else {
                            BannerAds.closeAdIfNotPremium(
                                this,
                               SkipAction(activity,19),
                                "premium_skip",
                                "premium_skip"
                            )
                        }
                    }
                    else {
                        Log.e("TESTTAG", "onCreate skip else:$secondOpeningSource ")
                        EventLogger(this, 25).logEvent(
                            AnalyticsKeys.premiumSkipFirstTime,
                            "true "
                        )
                        // For a first-time open, HomeActivity is started, and the callback is
                        // stored in LocalizationScreen.pendingDialog before this screen finishes.
                        if (openingSource == "isFirstTime") {
                            val transitionHolder = ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.anim1, R.anim.anim2)

                            startActivity(
                                Intent(
                                    this,
                                    HomeActivity::class.java
                                ), transitionHolder.toBundle()
                            )
                            val languageCallback = Consumer2(this, 10)
                            LocalizationScreen()
                            // pendingDialog is reached through the class name, so it outlives this
                            // activity and can be read after finish().
                            LocalizationScreen.pendingDialog = languageCallback
                            finish()
                        } else {
                            val transitionHolder = ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.anim1, R.anim.anim2)
                            startActivity(
                                Intent(
                                    this,
                                    HomeActivity::class.java
                                ), transitionHolder.toBundle()
                            )
                            finish()
                        }
                    }
                }
                8 -> {
                    // The empty catch swallows failures such as no app handling the VIEW intent,
                    // in which case the click does nothing.
                    try {
                        activity.startActivity(
                            Intent(
                                "android.intent.action.VIEW",
                                Uri.parse("https://payments.google.com/payments/apis-secure/u/0/get_legal_document?ldl=en_GB&ldo=0&ldt=buyertos")
                            )
                        )
                    } catch (e: Exception) {
                    }
                }
                9 -> {
                    // A new Dialog replaces dialogPrivacy on every click, and actions 5 and 6
                    // dismiss whichever one is current.
                    dialogPrivacy = Dialog(this)
                    dialogPrivacy.requestWindowFeature(Window.FEATURE_LEFT_ICON)
                    dialogPrivacy.setCancelable(false)
                    dialogPrivacy.setTitle("MyTitle")
                    if (dialogPrivacy.window != null) {
                        dialogPrivacy.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    }
                    // Window features must be requested before setContentView, which is why both
                    // feature requests come ahead of it.
                    dialogPrivacy.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    dialogPrivacy.setCancelable(false)
                    dialogPrivacy.setOnKeyListener(DialogKeyListener(this, 5))
                    dialogPrivacy.setContentView(R.layout.dialog_app_out)
                    // Touches outside the dialog do not close it, so the cross and sub views wired
                    // below are the visible way out.
                    dialogPrivacy.setCanceledOnTouchOutside(false)
                    // These lookups only work after setContentView, because the views come from
                    // dialog_app_out.
                    val sub = dialogPrivacy.findViewById<TextView>(R.id.sub)
                    val cross = dialogPrivacy.findViewById<ImageView>(R.id.cross)
                    cross.setOnClickListener(
                        PremiumClickListener2(
                            this,
                            5
                        )
                    )
                    sub.setOnClickListener(
                        PremiumClickListener2(
                            this,
                            6
                        )
                    )
                    if (!dialogPrivacy.isShowing) {
                        dialogPrivacy.show()
                    }
                }
                10 -> {
                    // Same pattern as action 8: a failed launch is swallowed and nothing happens.
                    try {
                        activity.startActivity(
                            Intent(
                                "android.intent.action.VIEW",
                                Uri.parse("http://play.google.com/store/account/subscriptions")
                            )
                        )
                    } catch (e: Exception) {
                    }
                }
                else -> {
                    with(activity) {
                        // Any action value not matched above selects the monthly plan. The flags
                        // are written before applyMonthlyPlanStyle runs the remaining styling.
                        selectedPlanId = monthlyPlanId


                        binding.monthlyPlanCard.background =
                            resources.getDrawable(R.drawable.shape_3sss)
                        binding.yearlyPlanCard.background =
                            resources.getDrawable(R.drawable.shape_2sss)
                        binding.continueText.text = "Continue With Monthly"
                        binding.yearlyRadio.setImageResource(R.drawable.view)
                        binding.monthlyRadio.setImageResource(R.drawable.yellow_btn)

                        setPrefBoolean(activity, "one_month", true)
                        setPrefBoolean(activity, "six_month", false)
                        setPrefBoolean(activity, "one_year", false)
                        applyMonthlyPlanStyle()
                    }
                }

            }
        }
    }
}
