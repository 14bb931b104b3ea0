package app.listeners

import android.content.Intent
import androidx.core.app.ActivityOptionsCompat
import com.example.smartswitchaws.view.activities.DataSelectionActivity
import com.example.smartswitchaws.view.activities.ZipActivity

/**
 * What DataSelectionOpenCoroutine hands the interstitial: once the ad is closed ([kind] 2) or
 * could not be shown (3), the zip screen opens for the files picked on [activity], with the
 * screen's transition [options]. Both kinds go on the same way; the kind only tells which outcome
 * led here, for the log.
 */
class ZipLaunchAction(
    private val activity: DataSelectionActivity,
    private val options: ActivityOptionsCompat,
    private val kind: Int,
) : () -> Any {

    override fun invoke(): Any {
        // The screen may have been closed while the ad was up; a finished activity starts nothing.
        if (activity.isFinishing || activity.isDestroyed) {
            return Unit
        }
        // Kind 2 means the ad was closed; any other kind (3) means no ad could be shown.
        android.util.Log.d("TESTTAG", if (kind == 2) "ZipLaunchAction: after ad" else "ZipLaunchAction: no ad")
        // The activity starts the intent itself, so the transition options apply to this screen
        // even though the intent is built from the application context.
        activity.startActivity(Intent(activity.applicationContext, ZipActivity::class.java), options.toBundle())
        return Unit
    }
}
