/*
 * Handles taps on the home screen's buttons and drawer items, choosing the behaviour from the
 * actionId fixed at construction and ignoring the clicked view. Most drawer actions close the
 * drawers before doing their work. The bottom-bar action swaps the visible layout and the tab
 * styling, and the rest open screens such as history, help, the sale page, cloud login or vault,
 * and settings. Any id that is not listed opens settings.
 */
package app.listeners

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.util.Log
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import app.backup.AnalyticsKeys
import app.handler.ViewInsetsHelper
import app.util.EventLogger
import com.example.smartswitchaws.R
import com.example.smartswitchaws.cloudstorage.CloudVaultActivity
import com.example.smartswitchaws.cloudstorage.LoginActivity
import com.example.smartswitchaws.view.activities.CommonSaleActivity
import com.example.smartswitchaws.view.activities.HelpActivity
import com.example.smartswitchaws.view.activities.HistoryScreen
import com.example.smartswitchaws.view.activities.HomeActivity
import com.example.smartswitchaws.view.activities.SettingActivity

class HomeClickListener(
    private val activity: HomeActivity, private val actionId: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {

        when (actionId) {
            0 -> {
                // Switches to the backup tab by showing its layout, hiding the home layout, and
                // marking backup as active through its icon and text colour.
                activity.layoutMainBinding.backupLayout.visibility = View.VISIBLE
                activity.layoutMainBinding.homeLayout.visibility = View.GONE
                activity.layoutMainBinding.backupIcon.setImageResource(R.drawable.ic_subs_backup)
                activity.layoutMainBinding.homeIcon.setImageResource(R.drawable.ic_subs_home)
                activity.layoutMainBinding.homeIcon.setImageResource(R.drawable.ic_subs_home)
                val color_active: Int = ContextCompat.getColor(activity, R.color.PrimaryColor)
                activity.layoutMainBinding.backupText.setTextColor(color_active)
                val color_normal: Int = ContextCompat.getColor(activity, R.color.bottom_text_un_selected)
                activity.layoutMainBinding.homeText.setTextColor(color_normal)
            }

            1 -> {
                activity.startActivity(Intent(activity, HistoryScreen::class.java))
            }

            2 -> {
                // Closes only the drawer at the start edge, while the other ids close every
                // drawer.
                activity.binding.drawer.closeDrawer(GravityCompat.START)
            }

            3 -> {
                activity.binding.drawer.closeDrawers()
                activity.startActivity(Intent(activity, HistoryScreen::class.java))
            }

            4 -> {
                activity.binding.drawer.closeDrawers()
                ViewInsetsHelper(activity).shareApp()
            }

            5 -> {
                // Ids 5 and 9 only close the drawers.
                activity.binding.drawer.closeDrawers()
            }

            6 -> {
                activity.binding.drawer.closeDrawers()
                try {
                    // If no app can handle the view intent, the resulting
                    // ActivityNotFoundException is swallowed.
                    activity.startActivity(
                        Intent(
                            Intent.ACTION_VIEW, Uri.parse(
                                "https://vendor-pages.example/home"
                            )
                        )
                    )
                } catch (ignored: Exception) {
                }
            }

            7 -> {
                // Ids 7 and 8 both open the store listing and differ only in whether the drawers
                // close before or after.
                ViewInsetsHelper(activity).openPlayStore()
                activity.binding.drawer.closeDrawers()
            }

            8 -> {
                activity.binding.drawer.closeDrawers()
                ViewInsetsHelper(activity).openPlayStore()
            }

            9 -> {
                activity.binding.drawer.closeDrawers()
            }

            10 -> {
                activity.secondDialogLayout.visibility = View.GONE
            }

            11 -> {
                // Opens the sale screen on the yearly plan, tagged with user_from
                // "from_premium_card", using a slide animation, then hides the second dialog.
                val options = ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.slide_in_right, R.anim.slide_out_left)
                Log.e("TESTTAG", "onCreate layoutTypee: false")
                activity.startActivity(
                    Intent(
                        activity, CommonSaleActivity::class.java
                    ).putExtra("plan", "yearly").putExtra(
                        "user_from",
                        "from_premium_card"
                    ), options.toBundle()
                )
                activity.secondDialogLayout.visibility = View.GONE
            }

            12 -> {
                activity.startActivity(Intent(activity, HelpActivity::class.java))
                // The help screen is started before the click event is logged.
                EventLogger(activity, 25).logEvent(AnalyticsKeys.HELP_CLICK, "true")
            }

            13 -> {
                val email: String
                val sharedPref: SharedPreferences =
                    activity.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
                // A missing key yields the "" default, so an absent entry does not trip the !!.
                email = sharedPref.getString("user", "")!!
                Log.d("Cloud", "onCreate: $email")
                // An empty value or the literal text "null" counts as signed out and leads to
                // login; any other value opens the vault.
                if (email == "null" || email.length == 0) {

                    val options = ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.slide_in_right, R.anim.slide_out_left)
                    activity.startActivity(
                        Intent(
                            activity,
                            LoginActivity::class.java
                        ), options.toBundle()
                    )
                } else {

                    activity.startActivity(
                        Intent(
                            activity, CloudVaultActivity::class.java
                        )
                    )
                    // The transition uses numeric animation resource ids rather than R constants.
                    activity.overridePendingTransition(
                        2130772025, 2130772028
                    )
                }
            }

            else -> {
                // Every id outside 0 to 13, negatives included, opens settings with the same
                // transition that the vault uses.
                activity.startActivity(
                    Intent(
                        activity, SettingActivity::class.java
                    )
                )

                activity.overridePendingTransition(
                    2130772025, 2130772028
                )
            }
        }
    }
}
