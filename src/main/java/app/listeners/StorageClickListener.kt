/*
 * Handles two clicks on the main test screen, chosen by mode. Mode 0 makes sure storage access is
 * available before calling MainActivityTest.onStorageGranted, and any other mode opens
 * GalleryActivity. On SDK 30 and above, access means all-files management, requested through the
 * activity's manageAllFilesPermissionLauncher. Below that level, access means the two legacy
 * storage permissions, requested with code 100.
 */
package app.listeners

import android.content.Intent
import android.os.Build
import android.os.Environment
import android.view.View
import app.backup.AnimationState
import com.example.smartswitchaws.view.activities.GalleryActivity
import com.example.smartswitchaws.view.activities.MainActivityTest

class StorageClickListener(private val activity: MainActivityTest, private val mode: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val mainActivity = this.activity
        when (this.mode) {
            0 -> {
                // onStorageGranted is called directly only when access is already present.
                // Otherwise the launcher's result goes back to the activity, not to this listener.
                if (Build.VERSION.SDK_INT >= 30) {
                    if (Environment.isExternalStorageManager()) {
                        val mainCompanion = MainActivityTest
                        mainCompanion.onStorageGranted(mainActivity)
                    } else {
                        val launcher = mainActivity.manageAllFilesPermissionLauncher
                        AnimationState.requestAllFilesAccess(mainActivity, launcher)
                    }
                } else {
                    if (!AnimationState.hasStoragePermission(mainActivity)) {
                        // The answer arrives in the activity's permission result callback with
                        // request code 100. In that case this click does not call
                        // onStorageGranted.
                        mainActivity.requestPermissions(
                            arrayOf(
                                "android.permission.WRITE_EXTERNAL_STORAGE",
                                "android.permission.READ_EXTERNAL_STORAGE"
                            ), 100
                        )
                    } else {
                        val mainCompanion = MainActivityTest
                        mainCompanion.onStorageGranted(mainActivity)
                    }
                }
            }

            else -> {
                val intent = Intent(mainActivity, GalleryActivity::class.java)
                mainActivity.startActivity(intent)
            }
        }
    }
}
