/*
 * Serves ReceiveDataActivity as the result handler for an all-files-access request and as its
 * window-insets listener. The result handler sets the activity's permissionGranted flag and swaps
 * between the receiving and permission layouts, and starts the download only when access is held.
 * The insets listener pads the view and passes the window to a helper chosen by SDK level.
 */
package app.listeners

import android.os.Build
import android.os.Environment
import android.util.Log
import android.view.View
import app.backup.AnalyticsKeys
import app.util.EventLogger
import com.example.smartswitchaws.view.activities.ReceiveDataActivity

class ManageStorageCallback(
    val activity: ReceiveDataActivity
) : androidx.core.view.OnApplyWindowInsetsListener, androidx.activity.result.ActivityResultCallback<androidx.activity.result.ActivityResult> {

    override fun onActivityResult(result: androidx.activity.result.ActivityResult) {
        Log.e("TAG", "manageAllFilesPermissionLauncher: called 01")
        // Below API 30 the result is ignored, and neither the layouts nor the flag change.
        if (Build.VERSION.SDK_INT >= 30) {
            if (Environment.isExternalStorageManager()) {
                EventLogger(activity, 25).logEvent(
                    AnalyticsKeys.RECEIVE_ALL_FILES_GRANTED,
                    "true  "
                )
                this.activity.binding.layoutReceiving
                    .setVisibility(View.VISIBLE)
                this.activity.binding.layoutPermission
                    .setVisibility(View.GONE)
                this.activity.permissionGranted = true
                Log.e("TAG", "manageAllFilesPermissionLauncher: called 02")
                this.activity.startDownloading()
                return
            }
            // Denied: the flag is reset and the permission layout replaces the receiving one.
            this.activity.permissionGranted = false
            this.activity.binding.layoutReceiving
                .setVisibility(View.GONE)
            this.activity.binding.layoutPermission
                .setVisibility(View.VISIBLE)
        }
    }

    override fun onApplyWindowInsets(
        v: View,
        insets: androidx.core.view.WindowInsetsCompat
    ): androidx.core.view.WindowInsetsCompat {
        // The view is padded on all four sides by the insets of the given type mask.
        val barInsets = insets.getInsets(519)
        v.setPadding(barInsets.left, barInsets.top, barInsets.right, barInsets.bottom)
        val window = this.activity.getWindow()
        val viewController = androidx.core.view.SoftwareKeyboardControllerCompat(v)
        // Thresholds are checked from the highest down: 35 and up, 30 to 34, 26 to 29, then below
        // 26. The flag passed is 1 from 30 up and 0 below.
        val sdkInt = Build.VERSION.SDK_INT
        (if (sdkInt >= 35) S.B0_2(window, viewController, 1)
        else if (sdkInt >= 30) S.z0_2(window, viewController, 1)
        else if (sdkInt >= 26) S.A0_2(window, viewController, 0)
        else S.z0_2(window, viewController, 0))
            .S(true)
        // The insets are returned unchanged, not consumed.
        return insets
    }
}
