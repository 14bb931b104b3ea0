/*
 * Handles every click on the premium purchase screen, with one listener instance per control and
 * the constructor's integer choosing what that control does. The four plan cases write a plan id
 * into the screen's selectedPlan, repaint all the cards, the continue button and the price label,
 * and the three paid plans also save the choice in three boolean preferences. The continue case
 * later reads both selectedPlan and the continue label those cases set, so it acts on whichever
 * card was tapped last. The other cases leave the screen by a route picked from string fields on
 * the screen, open a terms page, or build, show and dismiss a privacy dialog kept in the screen's
 * dialogPrivacy field.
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
import app.actions.ClickAction
import app.backup.AnalyticsKeys
import app.backup.setPrefBoolean
import app.callbacks.Consumer2
import app.handler.ViewInsetsHelper
import app.quabebex.lambdas.DialogKeyListener
import app.transitions.ActivityOptionsHolder
import androidx.core.app.ActivityOptionsCompat
import app.util.EventLogger
import com.example.smartswitchaws.view.activities.HomeActivity
import com.example.smartswitchaws.view.activities.LocalizationScreen
import com.example.smartswitchaws.view.activities.PremiumScreen2
import com.example.smartswitchaws.view.activities.RewardActivity
import ads.BannerAds

/**
 * Keeps no state beyond the screen and the id, so each instance is fixed to one action, while many
 * instances read and change the same fields on the shared screen.
 */
class PremiumClickListener(val screen: PremiumScreen2, val id: Int) : View.OnClickListener {

    // id picks the action: 0-3 plan cards, 4 continue, 5 close, 6-7 privacy dialog buttons,
    // 8 skip, 9 terms link, anything else opens the privacy dialog
    override fun onClick(view: View?) {
        when (id) {
            0 -> {
                // This id is what the continue case compares against; the backgrounds below mark
                // this card as chosen and reset the other three.
                screen.selectedPlan = screen.monthlyPlanId
                screen.binding.oneMonthCard.setBackgroundDrawable(screen.resources.getDrawable(2131231680))
                screen.binding.rewardCard.setBackgroundDrawable(screen.resources.getDrawable(2131231844))
                screen.binding.yearCard.setBackgroundDrawable(screen.resources.getDrawable(2131231847))
                screen.binding.sixMonthCard.setBackgroundDrawable(screen.resources.getDrawable(2131231846))
                screen.binding.continueText.setText("Continue")
                screen.binding.continueText.setTextColor(
                    Color.parseColor(
                        "#FFFFFF"
                    )
                )
                screen.binding.priceText.setTextColor(
                    Color.parseColor(
                        "#158FAD"
                    )
                )
                screen.binding.continueButton.setBackgroundDrawable(screen.resources.getDrawable(2131231004))
                screen.binding.priceText.setBackgroundDrawable(screen.resources.getDrawable(2131231689))
                // All three flags are written each time so a true left by an earlier choice is
                // overwritten and exactly one ends up true.
                setPrefBoolean(screen, "one_month", true)
                setPrefBoolean(screen, "six_month", false)
                setPrefBoolean(screen, "one_year", false)
                screen.showOneMonthBubble()
            }
            1 -> {
                screen.selectedPlan = screen.six_monthPlanId
                screen.binding.sixMonthCard.setBackgroundDrawable(screen.resources.getDrawable(2131231681))
                screen.binding.oneMonthCard.setBackgroundDrawable(screen.resources.getDrawable(2131231845))
                screen.binding.rewardCard.setBackgroundDrawable(screen.resources.getDrawable(2131231844))
                screen.binding.yearCard.setBackgroundDrawable(screen.resources.getDrawable(2131231847))
                screen.showSixMonthBubble()
                screen.binding.continueText.setText("Continue")
                screen.binding.continueText.setTextColor(
                    Color.parseColor(
                        "#FFFFFF"
                    )
                )
                screen.binding.priceText.setTextColor(
                    Color.parseColor(
                        "#0063BF"
                    )
                )
                screen.binding.continueButton.setBackgroundDrawable(screen.resources.getDrawable(2131231687))
                screen.binding.priceText.setBackgroundDrawable(screen.resources.getDrawable(2131231690))
                // Same three-flag write as the monthly card, with only six_month true.
                setPrefBoolean(screen, "one_month", false)
                setPrefBoolean(screen, "six_month", true)
                setPrefBoolean(screen, "one_year", false)
            }
            2 -> {
                screen.selectedPlan = screen.yearlyPlanId
                screen.binding.yearCard.setBackgroundDrawable(screen.resources.getDrawable(2131231682))
                screen.binding.rewardCard.setBackgroundDrawable(screen.resources.getDrawable(2131231844))
                screen.binding.oneMonthCard.setBackgroundDrawable(screen.resources.getDrawable(2131231845))
                screen.showYearBubble()
                screen.binding.continueText.setText("Continue")
                screen.binding.continueText.setTextColor(
                    Color.parseColor(
                        "#FFFFFF"
                    )
                )
                screen.binding.priceText.setTextColor(
                    Color.parseColor(
                        "#800000"
                    )
                )
                screen.binding.continueButton.setBackgroundDrawable(screen.resources.getDrawable(2131231005))
                screen.binding.priceText.setBackgroundDrawable(screen.resources.getDrawable(2131231691))
                setPrefBoolean(screen, "one_month", false)
                setPrefBoolean(screen, "six_month", false)
                setPrefBoolean(screen, "one_year", true)
            }
            3 -> {
                // An empty selectedPlan matches none of the plan ids, so the billing branch of the
                // continue case would launch nothing; the reward route is picked by the label text
                // set below instead.
                screen.selectedPlan = ""
                screen.binding.rewardCard.setBackgroundDrawable(screen.resources.getDrawable(2131231679))
                screen.binding.yearCard.setBackgroundDrawable(screen.resources.getDrawable(2131231847))
                screen.binding.oneMonthCard.setBackgroundDrawable(screen.resources.getDrawable(2131231845))
                screen.binding.sixMonthCard.setBackgroundDrawable(screen.resources.getDrawable(2131231846))
                // The continue case tests for this exact text to open the reward screen, so
                // changing the wording here means changing that comparison too.
                screen.binding.continueText.setText("Continue Reward")
                screen.binding.continueText.setTextColor(
                    Color.parseColor(
                        "#FFFFFF"
                    )
                )
                screen.binding.priceText.setTextColor(
                    Color.parseColor(
                        "#4073FF"
                    )
                )
                screen.binding.continueButton.setBackgroundDrawable(screen.resources.getDrawable(2131231123))
                screen.binding.priceText.setBackgroundDrawable(screen.resources.getDrawable(2131231688))
                // The three plan preferences are left untouched, so they keep whichever paid plan
                // was last chosen.
                screen.showRewardBubble()
            }
            4 -> {
                // Branches on the label rather than on selectedPlan: cases 0 to 2 set it to
                // Continue and case 3 sets it to Continue Reward.
                if (screen.binding.continueText.text == "Continue Reward") {
                    val options = ActivityOptionsCompat.makeCustomAnimation(screen, 2130772026, 2130772029)
                    screen.startActivity(
                        Intent(screen, RewardActivity::class.java),
                        options.toBundle()
                    )
                } else {
                    val new_version_plansList = screen.new_version_plansList
                    // The size check keeps an empty list from being indexed; the selected id is
                    // then matched against the three plan ids, and if none matches, no billing
                    // flow starts.
                    if (new_version_plansList?.size!! > 0) {
                        // The plan list holds the monthly, yearly and six-month plans in that order
                        if (screen.selectedPlan == screen.monthlyPlanId) {
                            screen.launchBilling(new_version_plansList!![0])
                        } else if (screen.selectedPlan == screen.six_monthPlanId) {
                            screen.launchBilling(new_version_plansList!![2])
                        } else if (screen.selectedPlan == screen.yearlyPlanId) {
                            screen.launchBilling(new_version_plansList!![1])
                        }
                    }
                }
            }
            5 -> {
                // The user string records where the screen was opened from and picks the way out;
                // both ad routes pass closeAdIfNotPremium the screen, an object built from it, and
                // one event name for a shown ad and one for a failed one.
                if (screen.user == "toLocalTransfer") {
                    BannerAds.closeAdIfNotPremium(
                        screen,
                        ActivityOptionsHolder(screen, 18),
                        "premiumCross_inter_show_success",
                        "premiumCross_inter_show_failed"
                    )
                } else if (screen.user == "toPhoneCloneSendReceive") {
                    BannerAds.closeAdIfNotPremium(
                        screen,
                        ViewInsetsHelper(screen, 18),
                        "premiumCross_inter_show_success",
                        "premiumCross_inter_show_failed"
                    )
                } else if (screen.user == "from_continue_to_home") {
                    // The continue-to-home and lang routes both open HomeActivity with the
                    // screen's stored animation and then finish, so the premium screen does not
                    // stay on the back stack.
                    val intent = Intent(screen, HomeActivity::class.java)
                    screen.startActivity(
                        intent,
                        screen.animationOptions.toBundle()
                    )
                    screen.finish()
                } else if (screen.user == "lang") {
                    val intent = Intent(screen, HomeActivity::class.java)
                    screen.startActivity(
                        intent,
                        screen.animationOptions.toBundle()
                    )
                    screen.finish()
                } else {
                    // Any other origin only finishes, leaving the user on whatever activity lies
                    // beneath.
                    screen.finish()
                }
            }
            // The isShowing check makes a repeated tap do nothing; cases 6 and 7 behave alike and
            // are attached to the image and text views of the privacy dialog.
            6 -> {
                if (screen.dialogPrivacy.isShowing) {
                    screen.dialogPrivacy.dismiss()
                }
            }
            7 -> {
                if (screen.dialogPrivacy.isShowing) {
                    screen.dialogPrivacy.dismiss()
                }
            }
            8 -> {
                Log.e(
                    "TESTTAG",
                    "onCreate skip:" + screen.secondOpening + " "
                )
                // secondOpening marks a repeat visit and onboarding marks arrival from onboarding;
                // only a repeat visit that came from onboarding logs skipFromOnboard and goes
                // straight to HomeActivity.
                if (screen.secondOpening == "secondTime") {
                    if (screen.onboarding == "from_onboard") {
                        val options = ActivityOptionsCompat.makeCustomAnimation(screen, 2130772026, 2130772029)
                        EventLogger(screen, 25).logEvent(AnalyticsKeys.skipFromOnboard, "true")
                        screen.startActivity(
                            Intent(
                                screen,
                                HomeActivity::class.java
                            ),
                            options.toBundle()
                        )
                        screen.finish()
                    } else {
                        // Repeat visits not coming from onboarding go through closeAdIfNotPremium,
                        // with the same event name passed for both outcomes.
                        BannerAds.closeAdIfNotPremium(
                            screen,
                            ClickAction(screen, 17),
                            "premium_skip",
                            "premium_skip"
                        )
                    }
                } else {
                    Log.e(
                        "TESTTAG",
                        "onCreate skip else:" + screen.secondOpening + " "
                    )
                    // Logged for every first-time skip, before the opening check splits the path.
                    EventLogger(screen, 25).logEvent(AnalyticsKeys.skipFirstTime, "true ")
                    // Both branches open HomeActivity and finish; the isFirstTime branch also
                    // stores a Consumer2 in LocalizationScreen.pendingDialog, a field reached
                    // through the class name, so it stays set after this screen finishes.
                    if (screen.opening.equals("isFirstTime")) {
                        val options = ActivityOptionsCompat.makeCustomAnimation(screen, 2130772026, 2130772029)
                        screen.startActivity(
                            Intent(
                                screen,
                                HomeActivity::class.java
                            ),
                            options.toBundle()
                        )
                        val consumer2 = Consumer2(screen, 9)
                        LocalizationScreen()
                        LocalizationScreen.pendingDialog = consumer2
                        screen.finish()
                    } else {
                        val options = ActivityOptionsCompat.makeCustomAnimation(screen, 2130772026, 2130772029)
                        screen.startActivity(
                            Intent(
                                screen,
                                HomeActivity::class.java
                            ),
                            options.toBundle()
                        )
                        screen.finish()
                    }
                }
            }
            9 -> {
                // Opens a fixed external terms page with a VIEW intent; any exception, such as no
                // app able to handle it, is caught and the tap has no effect.
                try {
                    screen.startActivity(
                        Intent(
                            "android.intent.action.VIEW",
                            Uri.parse("https://payments.google.com/payments/apis-secure/u/0/get_legal_document?ldl=en_GB&ldo=0&ldt=buyertos")
                        )
                    )
                } catch (e: Exception) {
                }
            }
            else -> {
                // A new Dialog replaces whatever dialogPrivacy held, so cases 6 and 7 act on the
                // most recently built dialog.
                screen.dialogPrivacy = Dialog(screen)
                screen.dialogPrivacy.requestWindowFeature(Window.FEATURE_LEFT_ICON)
                screen.dialogPrivacy.setCancelable(false)
                screen.dialogPrivacy.setTitle("MyTitle")
                val window = screen.dialogPrivacy.window
                if (window != null) {
                    window.setBackgroundDrawable(ColorDrawable(0))
                }
                // Window features must be requested before setContentView below, since Android
                // refuses a feature request once content has been added.
                screen.dialogPrivacy.requestWindowFeature(Window.FEATURE_NO_TITLE)
                screen.dialogPrivacy.setCancelable(false)
                // Cancel is disabled and outside touches are ignored, so the dialog closes through
                // its own controls, this key listener, or code calling dismiss.
                screen.dialogPrivacy.setOnKeyListener(DialogKeyListener(screen, 4))
                screen.dialogPrivacy.setContentView(2131558526)
                screen.dialogPrivacy.setCanceledOnTouchOutside(false)

                // These lookups work only after setContentView has inflated the layout; before
                // that findViewById returns null, which the non-null types would not accept.
                val textView: TextView = screen.dialogPrivacy.findViewById(2131363288)
                val imageView: ImageView = screen.dialogPrivacy.findViewById(2131362345)
                // The image and the text each get their own listener, ids 6 and 7, and both
                // dismiss this dialog.
                imageView.setOnClickListener(
                    PremiumClickListener(
                        screen,
                        6
                    )
                )
                textView.setOnClickListener(
                    PremiumClickListener(
                        screen,
                        7
                    )
                )

                if (!screen.dialogPrivacy.isShowing) {
                    screen.dialogPrivacy.show()
                }
            }
        }
    }
}
