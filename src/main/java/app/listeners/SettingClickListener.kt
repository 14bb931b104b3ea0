/*
 * Runs one settings action per click, chosen by the index given at construction. Indices 0 to 8
 * each have their own branch, and any other value opens the language screen, so every index does
 * something. Some branches log an event first or add a screen transition.
 */
package app.listeners

import android.app.ActivityOptions
import android.content.Intent
import android.net.Uri
import android.view.View
import com.example.smartswitchaws.view.activities.HelpActivity
import com.example.smartswitchaws.view.activities.HistoryScreen
import com.example.smartswitchaws.view.activities.NewYearSaleActivity
import com.example.smartswitchaws.view.activities.SettingActivity
import com.example.smartswitchaws.view.activities.locales.LanguageActivity
import app.handler.ViewInsetsHelper
import app.util.EventLogger
import androidx.core.app.ActivityOptionsCompat

class SettingClickListener(private val activity: SettingActivity, private val which: Int) : View.OnClickListener{

    override fun onClick(v: View?) {
        // The branches do not overlap, so their order here does not change which one runs.
        when(which){
            0 ->{
                activity.startActivity(Intent(activity,
                    NewYearSaleActivity::class.java))
                // Called right after startActivity so that this transition is used for this screen
                // change.
                activity.overridePendingTransition(2130772026, 2130772029)
            }
            8 ->{
                EventLogger(activity, 25).logEvent("Setting_watch_tutorial_v_89","true")
                // Any exception from opening the link, such as no app being able to handle it, is
                // caught and ignored, so the click then does nothing.
                try {
                    val videoUrl = "https://tutorial.example/watch?v=intro"
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(videoUrl)
                    activity.startActivity(intent)
                } catch (e: Exception) {

                }
            }

            6 ->{
                ViewInsetsHelper(activity).shareApp()
            }
            5 ->{
                try {
                    val videoUrl =
                        "https://policy.example/home"
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(videoUrl)
                    activity.startActivity(intent)
                } catch (e: Exception) {

                }
            }
            4 ->{
                ViewInsetsHelper(activity).openPlayStore()
            }
            // any value outside the known items opens the language screen
            !in 0..8 ->{
                activity.startActivity(Intent(activity,
                    LanguageActivity::class.java).putExtra("from","settings"))
            }
            // Index 7 falls inside 0..8, so the range branch above never takes it. It runs the
            // same share action as index 6.
            7->{
                ViewInsetsHelper(activity).shareApp()
            }

            3 ->{
                // Here the transition is passed in the launch options instead of through a later
                // override call.
                val options = ActivityOptionsCompat.makeCustomAnimation(activity, 2130772026, 2130772029)
                activity.startActivity(Intent(activity, HistoryScreen::class.java).putExtra("navigation","DataTransfer"), options.toBundle())
            }
            1 ->{
                EventLogger(activity, 25).logEvent("Setting_help_center_v_89","true")
                activity.startActivity(Intent(activity,  HelpActivity::class.java))
                activity.overridePendingTransition(2130772026, 2130772029)
            }

            2->{
                // Closes the settings screen as a back press would, then applies the same
                // transition.
                activity.onBackPressed()
                activity.overridePendingTransition(2130772026, 2130772029)
            }

        }
    }
}
