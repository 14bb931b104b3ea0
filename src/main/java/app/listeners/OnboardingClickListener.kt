/*
 * Handles onboarding button clicks, with mode choosing the branch. Both branches save isOnBoarding
 * as true in "my_prefs". Mode 0 passes an EventLogger to BannerAds.closeAdIfNotPremium. Any other
 * mode logs the continue event, moves to the next page, and then navigates: with firstUser set,
 * premium users go to HomeActivity and others go to PremiumScreenLatest. Without firstUser the
 * user goes to LocalizationScreen with a pending dialog. Each navigation finishes the onboarding
 * activity.
 */
package app.listeners

import android.app.ActivityOptions
import android.content.Context.MODE_PRIVATE
import android.content.Intent
import android.view.View
import androidx.core.content.edit
import ads.BannerAds
import app.backup.AnalyticsKeys
import app.callbacks.Consumer2
import androidx.core.app.ActivityOptionsCompat
import app.util.EventLogger
import com.example.smartswitchaws.view.activities.HomeActivity
import com.example.smartswitchaws.view.activities.LocalizationScreen
import com.example.smartswitchaws.view.activities.OnboardingActivity
import com.example.smartswitchaws.view.activities.PremiumScreenLatest

class OnboardingClickListener(
    private val activity: OnboardingActivity,
    private val optionsHolder: ActivityOptionsCompat,
    private val mode: Int         // 0 => first step, any other value => continue
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (mode) {

            0 -> { // First step
                // The core-ktx edit block applies the change asynchronously, because its commit
                // flag defaults to false.
                activity.getSharedPreferences("my_prefs", MODE_PRIVATE).edit {
                    putBoolean("isOnBoarding", true)
                }

                // The two empty strings are passed through unchanged to closeAdIfNotPremium.
                BannerAds.closeAdIfNotPremium(
                    activity, EventLogger(29, activity, optionsHolder, false), "", ""
                )
            }

            else -> { // Continue

                EventLogger(activity,25).logEvent( AnalyticsKeys.onboardingContinue, "true")

                activity.getSharedPreferences("my_prefs", MODE_PRIVATE).edit {
                    putBoolean("isOnBoarding", true)
                }

                // The page counter and indicators are updated before the activity may be finished
                // below.
                activity.currentPage++
                activity.updateIndicators()

                val prefs = activity.getSharedPreferences("my_prefs", MODE_PRIVATE)
                // A missing firstUser key reads as false, so a fresh install goes to
                // LocalizationScreen.
                val isFirstLang = prefs.getBoolean("firstUser", false)

                val navigationOptions = optionsHolder

                if(isFirstLang) {
                    if (activity.isPremium) {
                        activity.startActivity(
                            Intent(
                                activity,
                                HomeActivity::class.java
                            )
                        )
                        navigationOptions.toBundle()
                        activity.finish()
                    } else {
                        // All four extras go to the premium screen, so it can tell it was opened
                        // from the onboarding continue button.
                        activity.startActivity(
                            Intent(
                                activity,
                                PremiumScreenLatest::class.java
                            )
                                .putExtra("opening", "isFirstTime")
                                .putExtra("opening2", "secondTime")
                                .putExtra("onb", "from_onboard")
                                .putExtra("user", "from_continue_to_home")
                        )
                        navigationOptions.toBundle()
                        activity.finish()
                    }
                }
                else {
                    val intent = Intent(
                                activity, LocalizationScreen::class.java
                            ).putExtra("onbUser", "fromContinueButton")
                    val pendingDialog = Consumer2(
                            activity, 8
                         )
                    LocalizationScreen()
                    // The dialog is stored in LocalizationScreen's static pendingDialog before
                    // startActivity, so it is set before the new screen is created.
                    LocalizationScreen.pendingDialog = pendingDialog
                    activity.startActivity(intent)
                    navigationOptions.toBundle()
                    activity.finish()
                }

            }
        }
    }
}
