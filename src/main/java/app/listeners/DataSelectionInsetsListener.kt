/*
 * Connects DataSelectionActivity to window insets and to an activity result. The insets callback
 * pads the given view by the inset sides and requests a light status bar appearance, and the
 * result callback re-reads the all-files access permission to set a view's visibility.
 */
package app.listeners

import android.os.Build
import android.os.Environment
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.example.smartswitchaws.view.activities.DataSelectionActivity

/**
 * Window-inset and activity-result adapter for [DataSelectionActivity].
 */
class DataSelectionInsetsListener(
    private val activity: DataSelectionActivity
) : OnApplyWindowInsetsListener, ActivityResultCallback<ActivityResult> {

    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {

        // System bar insets
        val header = windowInsets.getInsets(519)
        view.setPadding(header.left, header.top, header.right, header.bottom)
        WindowInsetsControllerCompat(activity.window, view).isAppearanceLightStatusBars = true
        // The insets are returned unconsumed, so the view's children still receive them.
        return windowInsets
    }

    /**
     * The result's code and data are never read; only the permission state at the moment of the
     * callback decides the visibility.
     */
    override fun onActivityResult(result: ActivityResult) {

        // Shows the view only once all-files access has been granted
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                activity.binding.allFilesAccessView.visibility = View.VISIBLE
            } else {
                activity.binding.allFilesAccessView.visibility = View.INVISIBLE
            }
        }
    }
}
