/*
 * Serves the permissions screen in two roles. As an insets listener, it applies system window
 * insets as padding and asks for light status bar icons. As an activity-result callback, it
 * receives the result of the all-files-access settings screen. The insets path picks one of three
 * InsetsController wrappers by SDK level. The result path syncs the all-files checkbox with the
 * current external storage manager state.
 */
package app.listeners

import android.os.Build
import android.os.Environment
import android.view.View
import app.compat.InsetsControllerApi26
import app.compat.InsetsControllerApi30
import app.compat.InsetsControllerApi35
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import app.handler.ViewInsetsHelper
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.example.smartswitchaws.view.activities.NewPermissionsActivity

class PermissionsCallback(private val activity: NewPermissionsActivity) : OnApplyWindowInsetsListener,
    ActivityResultCallback<ActivityResult> {
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // The insets for type mask 519 become the view's padding, and the original insets are
        // returned unchanged so other handlers still receive them.
        val innerInsets = insets.getInsets(519)
        view.setPadding(
            innerInsets.left,
            innerInsets.top,
            innerInsets.right,
            innerInsets.bottom
        )
        val activity = activity
        val window = activity.window
        val viewDrawableCompat = ViewInsetsHelper(view)
        val sdkVersion = Build.VERSION.SDK_INT
        // Example: SDK 33 picks the Api30 wrapper with 1, SDK 28 picks Api26 with 0, and anything
        // below 26 falls back to the Api30 wrapper with 0.
        val insetsApi = if (sdkVersion >= 35) {
            InsetsControllerApi35(window, viewDrawableCompat, 1)
        } else if (sdkVersion >= 30) {
            InsetsControllerApi30(window, viewDrawableCompat, 1)
        } else if (sdkVersion >= 26) {
            InsetsControllerApi26(window, viewDrawableCompat, 0)
        } else {
            InsetsControllerApi30(window, viewDrawableCompat, 0)
        }
        insetsApi.setLightStatusBars(true)
        return insets
    }

    override fun onActivityResult(data: ActivityResult) {
        // Below SDK 30 the result is ignored and the checkbox is left as it was.
        if (Build.VERSION.SDK_INT >= 30) {
            if (Environment.isExternalStorageManager()) {
                val activity = activity
                // Once access is granted, the box is checked and made unclickable so it cannot be
                // toggled back. If access is denied, the box is unchecked and left clickable for
                // another try.
                activity.binding.allFilesCheckBox.setChecked(true)
                activity.binding.allFilesCheckBox.setClickable(false)
                return
            }
            val activity2 = activity
            activity2.binding.allFilesCheckBox.setChecked(false)
            activity2.binding.allFilesCheckBox.setClickable(true)
        }
    }
}
