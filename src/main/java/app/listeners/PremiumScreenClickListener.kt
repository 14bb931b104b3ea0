/*
 * Handles every click on PremiumScreenNew, with the action fixed at construction choosing what a
 * click does. The plan cards (0 reward, 8 monthly, 9 six-month, any unlisted value yearly) set
 * screen.selectedPlan, highlight one card and relabel the continue button. The continue click (1)
 * reads that state back to open either the reward screen or billing. Other actions close or skip
 * the screen, open a fixed web page, or build the privacy dialog, whose two buttons reuse this
 * class with actions 3 and 4. All state lives on the screen, so the listeners share it.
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
import ads.BannerAds
import app.backup.AnalyticsKeys
import app.backup.setPrefBoolean
import app.callbacks.Consumer2 as LocalizationCallback
import app.delegate.TypedDelegate
import app.navigation.InterstitialLaunchListener
import app.premium.ContinueAction
import app.quabebex.lambdas.DialogKeyListener
import app.util.EventLogger
import com.example.smartswitchaws.R
import com.example.smartswitchaws.view.activities.HomeActivity
import com.example.smartswitchaws.view.activities.LocalizationScreen
import com.example.smartswitchaws.view.activities.PremiumScreenNew
import com.example.smartswitchaws.view.activities.RewardActivity

/**
 * Actions 0 to 9 have explicit branches, and any other value, negatives included, selects the
 * yearly plan.
 */
class PremiumScreenClickListener(
    val screen: PremiumScreenNew,
    val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                // An empty plan id marks the reward option, but action 1 recognizes it by the
                // button text set below, not by this id.
                screen.selectedPlan = ""
                // Selected and unselected backgrounds are set on all four cards on every plan
                // click, so the previous highlight is always cleared.
                screen.binding.layoutReward.setBackgroundDrawable(screen.resources.getDrawable(R.drawable.drawable_selected_background_premium))
                screen.binding.layoutYearly.setBackgroundDrawable(screen.resources.getDrawable(R.drawable.drawable_unselected_background_premium))
                screen.binding.layoutMonthly.setBackgroundDrawable(screen.resources.getDrawable(R.drawable.drawable_unselected_background_premium))
                screen.binding.layoutSixMonth.setBackgroundDrawable(screen.resources.getDrawable(R.drawable.drawable_unselected_background_premium))
                (screen.binding.btnContinue as TextView).setText("Continue Reward")
                (screen.binding.btnContinue as TextView).setTextColor(Color.parseColor("#FFFFFF"))
                screen.binding.tvHeading.setTextColor(Color.parseColor("#4073FF"))
            }

            // The button label decides the path: 'Continue Reward' is set only by action 0, while
            // the plan cards set 'Continue'.
            1 -> if ((screen.binding.btnContinue as TextView).text == "Continue Reward") {
                // The two ids are passed as the enter and exit animations, and the same pair is
                // used for each transition in this listener.
                val option = androidx.core.app.ActivityOptionsCompat.makeCustomAnimation(screen, 2130772026, 2130772029)
                screen.startActivity(
                    Intent(
                        screen,
                        RewardActivity::class.java
                    ), option.toBundle()
                )
            } else {
                val items = screen.items
                if (items?.size!! > 0) {
                    // The item order is monthly at index 0, yearly at 1 and six-month at 2. An
                    // empty selectedPlan matches none of the ids and launches nothing.
                    if (screen.selectedPlan == screen.monthlyPlanId) {
                        screen.launchBillingFlow(items!!.get(0))
                    } else if (screen.selectedPlan == screen.sixMonthPlanId) {
                        screen.launchBillingFlow(items!!.get(2))
                    } else if (screen.selectedPlan == screen.yearlyPlanId) {
                        screen.launchBillingFlow(items!!.get(1))
                    }
                }
            }

            2 -> {
                // userFrom is checked before user, so either rewarded-dialog source just goes
                // back. For example, userFrom 'contact_rewarded_dialog' goes back even when user
                // is 'toLocalTransfer'.
                if (screen.userFrom == "phone_clone_rewarded_dialog") {
                    screen.onBackPressed()
                } else if (screen.userFrom == "contact_rewarded_dialog") {
                    screen.onBackPressed()
                } else if (screen.user == "toLocalTransfer") {
                    // Each of the three destination cases passes closeAdIfNotPremium an object
                    // built from the screen and a number, plus two strings. Only this case uses
                    // the same string twice.
                    BannerAds.closeAdIfNotPremium(
                        screen,
                        ClickAction(screen, 18),
                        "premiumCross", "premiumCross"
                    )
                } else if (screen.user == "toPhoneCloneSendReceive") {
                    BannerAds.closeAdIfNotPremium(
                        screen,
                        TypedDelegate(screen, 17),
                        "new_premiumCross_inter_show_success",
                        "new_premiumCross_inter_show_failed"
                    )
                } else if (screen.user == "from_continue_to_home") {
                    BannerAds.closeAdIfNotPremium(
                        screen,
                        ContinueAction(screen, 14),
                        "new_premiumCross_inter_show_success",
                        "new_premiumCross_inter_show_failed"
                    )
                } else {
                    // Any user value not matched above just finishes the screen.
                    screen.finish()
                }
            }

            // Actions 3 and 4 belong to the privacy dialog's close button and accept text. Both
            // only dismiss it, and only while it is showing.
            3 -> if (screen.dialogPrivacy.isShowing) {
                screen.dialogPrivacy.dismiss()
            }

            4 -> if (screen.dialogPrivacy.isShowing) {
                screen.dialogPrivacy.dismiss()
            }

            5 -> {
                Log.e("TESTTAG", "onCreate skip:" + screen.secondaryOpening + " ")
                // With secondaryOpening 'secondTime', onboarding callers go straight to
                // HomeActivity and finish, and others go through closeAdIfNotPremium with
                // InterstitialLaunchListener. SKIP_PREMIUM is logged only in the outer else
                // branch.
                if (screen.secondaryOpening == "secondTime") {
                    if (screen.onboarding == "from_onboard") {
                        val option = androidx.core.app.ActivityOptionsCompat.makeCustomAnimation(screen, 2130772026, 2130772029)
                        EventLogger(screen, 25).logEvent(
                            AnalyticsKeys.SKIP_PREMIUM_FROM_ONBOARD,
                            "true"
                        )
                        screen.startActivity(
                            Intent(
                                screen,
                                HomeActivity::class.java
                            ), option.toBundle()
                        )
                        // finish follows startActivity, so the premium screen is closed once Home
                        // has been started.
                        screen.finish()
                    } else {
                        BannerAds.closeAdIfNotPremium(
                            screen,
                            InterstitialLaunchListener(screen, 20),
                            "premium_new_skip", "premium_new_skip"
                        )
                    }
                } else {
                    Log.e("TESTTAG", "onCreate skip else:" + screen.secondaryOpening + " ")
                    EventLogger(screen, 25).logEvent(
                        AnalyticsKeys.SKIP_PREMIUM,
                        "true "
                    )
                    // Both branches open HomeActivity and finish. Only a first opening also stores
                    // a callback built with action 11 in LocalizationScreen.pendingDialog, a field
                    // set on the class, not on an instance.
                    if (screen.opening.equals("isFirstTime")) {
                        val option = androidx.core.app.ActivityOptionsCompat.makeCustomAnimation(screen, 2130772026, 2130772029)
                        screen.startActivity(
                            Intent(screen, HomeActivity::class.java),
                            option.toBundle()
                        )
                        val callback = LocalizationCallback(
                            screen,
                            11
                        )
                        LocalizationScreen()
                        LocalizationScreen.pendingDialog = callback
                        screen.finish()
                    } else {
                        val option = androidx.core.app.ActivityOptionsCompat.makeCustomAnimation(screen, 2130772026, 2130772029)
                        screen.startActivity(
                            Intent(
                                screen,
                                HomeActivity::class.java
                            ), option.toBundle()
                        )
                        screen.finish()
                    }
                }
            }

            6 -> {
                val buyerUrl =
                    "https://payments.google.com/payments/apis-secure/u/0/get_legal_document?ldl=en_GB&ldo=0&ldt=buyertos"
                // Opens a fixed web page with ACTION_VIEW. Any exception, such as no app being
                // able to handle the intent, is caught and ignored, and the click then does
                // nothing.
                try {
                    screen.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(buyerUrl)))
                } catch (e: Exception) {
                }
            }

            7 -> {
                // A new Dialog replaces screen.dialogPrivacy on every click, so actions 3 and 4
                // always act on the latest one.
                screen.dialogPrivacy = Dialog(screen)
                screen.dialogPrivacy.requestWindowFeature(Window.FEATURE_LEFT_ICON)
                screen.dialogPrivacy.setCancelable(false)
                screen.dialogPrivacy.setTitle("MyTitle")
                screen.dialogPrivacy.window
                    ?.setBackgroundDrawable(ColorDrawable(0))
                screen.dialogPrivacy.requestWindowFeature(Window.FEATURE_NO_TITLE)
                screen.dialogPrivacy.setCancelable(false)
                // Cancelling and outside-touch closing are both disabled. Key events go to
                // DialogKeyListener with action 6, and the close and accept views below dismiss
                // through actions 3 and 4.
                screen.dialogPrivacy.setOnKeyListener(
                    DialogKeyListener(screen, 6)
                )
                // Views are looked up only after setContentView, because findViewById on the
                // dialog searches this layout.
                screen.dialogPrivacy.setContentView(R.layout.layout_data_restore)
                screen.dialogPrivacy.setCanceledOnTouchOutside(false)
                val viewById = screen.dialogPrivacy.findViewById<TextView>(
                    R.id.acceptText
                )
                screen.dialogPrivacy.findViewById<ImageView>(R.id.closeButton)
                    .setOnClickListener(
                        PremiumScreenClickListener(
                            screen,
                            3
                        )
                    )
                viewById.setOnClickListener(
                    PremiumScreenClickListener(
                        screen,
                        4
                    )
                )
                // The isShowing check keeps show from running again on a dialog that is already
                // visible.
                if (!screen.dialogPrivacy.isShowing()) {
                    screen.dialogPrivacy.show()
                }
            }

            8 -> {
                // Monthly selection: only layoutMonthly gets the selected background, the button
                // reads 'Continue', and one_month is the only preference of the three set true.
                screen.selectedPlan = screen.monthlyPlanId
                screen.binding.layoutMonthly.setBackgroundDrawable(
                    screen.resources.getDrawable(
                        R.drawable.drawable_selected_background_premium
                    )
                )
                screen.binding.layoutReward.setBackgroundDrawable(
                    screen.resources.getDrawable(
                        R.drawable.drawable_unselected_background_premium
                    )
                )
                screen.binding.layoutYearly.setBackgroundDrawable(
                    screen.resources.getDrawable(
                        R.drawable.drawable_unselected_background_premium
                    )
                )
                screen.binding.layoutSixMonth.setBackgroundDrawable(
                    screen.resources.getDrawable(
                        R.drawable.drawable_unselected_background_premium
                    )
                )
                (screen.binding.btnContinue as TextView).setText("Continue")
                (screen.binding.btnContinue as TextView).setTextColor(Color.parseColor("#FFFFFF"))
                screen.binding.tvHeading.setTextColor(Color.parseColor("#158FAD"))
                // Exactly one of one_month, six_month and one_year is true after any plan click.
                // For example, picking six months writes false, true, false.
                setPrefBoolean(screen, "one_month", true)
                setPrefBoolean(screen, "six_month", false)
                setPrefBoolean(screen, "one_year", false)
            }

            9 -> {
                // Six-month selection follows the same pattern, with its own heading color.
                screen.selectedPlan = screen.sixMonthPlanId
                screen.binding.layoutSixMonth.setBackgroundDrawable(
                    screen.resources.getDrawable(
                        R.drawable.drawable_selected_background_premium
                    )
                )
                screen.binding.layoutMonthly.setBackgroundDrawable(
                    screen.resources.getDrawable(
                        R.drawable.drawable_unselected_background_premium
                    )
                )
                screen.binding.layoutReward.setBackgroundDrawable(
                    screen.resources.getDrawable(
                        R.drawable.drawable_unselected_background_premium
                    )
                )
                screen.binding.layoutYearly.setBackgroundDrawable(
                    screen.resources.getDrawable(
                        R.drawable.drawable_unselected_background_premium
                    )
                )
                (screen.binding.btnContinue as TextView).setText("Continue")
                (screen.binding.btnContinue as TextView).setTextColor(Color.parseColor("#FFFFFF"))
                screen.binding.tvHeading.setTextColor(Color.parseColor("#0063BF"))
                setPrefBoolean(screen, "one_month", false)
                setPrefBoolean(screen, "six_month", true)
                setPrefBoolean(screen, "one_year", false)
            }

            else -> {
                // Yearly selection, reached by any action not matched above.
                screen.selectedPlan = screen.yearlyPlanId
                screen.binding.layoutYearly.setBackgroundDrawable(
                    screen.resources.getDrawable(
                        R.drawable.drawable_selected_background_premium
                    )
                )
                screen.binding.layoutReward.setBackgroundDrawable(
                    screen.resources.getDrawable(
                        R.drawable.drawable_unselected_background_premium
                    )
                )
                screen.binding.layoutMonthly.setBackgroundDrawable(
                    screen.resources.getDrawable(
                        R.drawable.drawable_unselected_background_premium
                    )
                )
                screen.binding.layoutSixMonth.setBackgroundDrawable(
                    screen.resources.getDrawable(
                        R.drawable.drawable_unselected_background_premium
                    )
                )
                (screen.binding.btnContinue as TextView).setText("Continue")
                (screen.binding.btnContinue as TextView).setTextColor(Color.parseColor("#FFFFFF"))
                screen.binding.tvHeading.setTextColor(Color.parseColor("#800000"))
                setPrefBoolean(screen, "one_month", false)
                setPrefBoolean(screen, "six_month", false)
                setPrefBoolean(screen, "one_year", true)
            }
        }
    }
}
