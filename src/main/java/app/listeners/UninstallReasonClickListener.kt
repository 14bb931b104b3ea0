/*
 * Click listener for the uninstall survey: the index fixed at construction picks which reason
 * string is stored on the activity and which check view is passed to selectReason.
 */
package app.listeners

import android.view.View
import com.example.smartswitchaws.databinding.ActivityUninstallBinding
import com.example.smartswitchaws.view.activities.UninstallActivity

class UninstallReasonClickListener(
    private val activity: UninstallActivity,
    private val binding: ActivityUninstallBinding,
    private val index: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (index) {
            0 -> {
                activity.reason = "Too_Many_Ads"
                activity.selectReason(binding.checkAds)
            }

            1 -> {
                activity.reason = "No_Feature"
                activity.selectReason(binding.checkFeature)
            }

            2 -> {
                activity.reason = "No_Need"
                activity.selectReason(binding.checkNoNeed)
            }

            else -> {
                // Any index other than 0, 1 or 2, including negative ones, falls back to the
                // too-slow reason.
                activity.reason = "Too_Slow_App"
                activity.selectReason(binding.checkTooSlow)
            }
        }
    }
}
