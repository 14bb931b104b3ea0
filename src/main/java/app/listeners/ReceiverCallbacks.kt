/*
 * Serves ReceiverActivity as both its window insets listener and its activity result callback.
 * Insets become padding on the view, with light status bar icons. A returning result re-checks
 * all-files access and, when it is granted, hides the storage prompt and continues.
 */
package app.listeners

import android.os.Build
import android.os.Environment
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.example.smartswitchaws.view.activities.ReceiverActivity

class ReceiverCallbacks(private val activity: ReceiverActivity): OnApplyWindowInsetsListener, ActivityResultCallback<ActivityResult> {
    override fun onApplyWindowInsets(v: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        // The inset type mask 519 is passed as it is, and the returned values become padding so
        // content stays clear of those areas.
        val insets: Insets = windowInsets.getInsets(519)
        v.setPadding(insets.left, insets.top, insets.right, insets.bottom)
        WindowInsetsControllerCompat(activity.window, v).isAppearanceLightStatusBars = true

        // The insets are returned unconsumed, so child views still receive them.
        return windowInsets
    }

    override fun onActivityResult(result: ActivityResult) {
        // Below API 30, or when access is still denied, the result is ignored and the permission
        // layout stays visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                activity.binding.storagePermissionLayout.visibility = View.GONE
                activity.onStoragePermissionGranted()
            }
        }
    }


}
