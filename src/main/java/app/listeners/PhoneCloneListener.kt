/*
 * Handles the result of an activity launched for storage access, and the window insets, for
 * PhoneCloneActivity. The ActivityResult itself is ignored, and the permission is read again from
 * Environment.isExternalStorageManager. When access is granted, the activity loads its banner,
 * swaps the shimmer placeholders for content, starts observing its view model and logs the grant.
 * Otherwise the next button is enabled.
 */
package app.listeners

import android.os.Build
import android.os.Environment
import android.view.View
import app.util.EventLogger
import app.backup.AnalyticsKeys
import app.insets.InsetsControllerApi26
import app.insets.InsetsControllerApi30
import app.insets.InsetsControllerApi35
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResult
import app.handler.ViewInsetsHelper
import com.example.smartswitchaws.view.activities.PhoneCloneActivity

// ================================================================== //
// PhoneCloneListener — storage permission result + insets
// ================================================================== //
class PhoneCloneListener(
    val activity: PhoneCloneActivity,
) : OnApplyWindowInsetsListener,
    ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(permissionResult: ActivityResult) {
        // Below API 30 the result is ignored completely, because isExternalStorageManager exists
        // only from API 30.
        if (Build.VERSION.SDK_INT >= 30) {
            if (Environment.isExternalStorageManager()) {
                activity.loadBannerAd()
                activity.showContentState()
                activity.stopShimmerLoaders()
                activity.observeViewModel()
                // The grant event is logged only after the activity has been switched to its
                // content state.
                val logger = EventLogger(activity, 25)
                logger.logEvent(AnalyticsKeys.STORAGE_PERMISSION_GRANTED, "true ")
            } else {
                activity.enableNextButton()
            }
        }
    }

    /**
     * Works the same way as BillingListener's insets handling: system bar insets become padding,
     * status bar icons are set light and the insets are returned unconsumed.
     */
    override fun onApplyWindowInsets(vi: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val systemInsets = windowInsets.getInsets(519)
        vi.setPadding(systemInsets.left, systemInsets.top, systemInsets.right, systemInsets.bottom)
        val window = activity.window
        val insetsHelper = ViewInsetsHelper(vi)
        val sdk = Build.VERSION.SDK_INT
        // light system bar icons, using the controller matching the API level
        (if (sdk >= 35) InsetsControllerApi35(window, insetsHelper, 1)
        else if (sdk >= 30) InsetsControllerApi30(window, insetsHelper, 1)
        else if (sdk >= 26) InsetsControllerApi26(window, insetsHelper, 0)
        else InsetsControllerApi30(window, insetsHelper, 0))
            .setAppearanceLightStatusBars(true)
        return windowInsets
    }
}
