/*
 * Exercises the permission screen's two paths. The first is the all-files button, which sends the
 * user to the system settings page and, on return, routes by the userFrom extra. The second is the
 * storage permission result, which when denied shows a dialog leading to the app's details
 * settings. permissionScreen() prepares external storage and a secure ANDROID_ID, then builds the
 * activity through its whole startup. askAllFiles() plays the round trip: it clicks, captures the
 * settings request, sets the app-op as the user's answer would, feeds the result back and returns
 * the activity started next, or null.
 */
package com.example.smartswitchaws

import android.app.Activity
import android.app.AppOpsManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import com.example.smartswitchaws.view.activities.ActivitySelectConnection
import com.example.smartswitchaws.view.activities.DataSelectionActivity
import com.example.smartswitchaws.view.activities.NewPermissionsActivity
import com.example.smartswitchaws.view.activities.PhoneCloneActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import java.time.Duration
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment

@RunWith(RobolectricTestRunner::class)
class PermissionsTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun permissionScreen(userFrom: String?): NewPermissionsActivity {
        // The storage directory and the ANDROID_ID are set before the activity is built, so its
        // startup runs on a device that has both.
        ShadowEnvironment.addExternalDir("sdcard")
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f3a9c2e7b1d4e60")
        val intent = Intent(app, NewPermissionsActivity::class.java)
        // A null userFrom leaves the extra absent, which leads to the default route checked in the
        // first test.
        if (userFrom != null) intent.putExtra("userFrom", userFrom)
        return Robolectric.buildActivity(NewPermissionsActivity::class.java, intent).setup().get()
    }

    /** Clicks the all-files button and answers the settings page with [granted]; names the next screen. */
    private fun askAllFiles(userFrom: String?, granted: Boolean): Intent? {
        val activity = permissionScreen(userFrom)
        // The button ignores taps within 2 s of the device's boot, as of a previous tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        activity.binding.allFilesButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity removes the intent it returns, so this call consumes the settings
        // request and the last call here sees only what the result started.
        val request = shadowOf(app).nextStartedActivity
        assertEquals("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION", request.action)
        // The user's answer on the settings page, as Android records it for Environment.isExternalStorageManager.
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
            app.applicationInfo.uid, app.packageName, if (granted) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED)
        // The result code is OK in both the granted and denied cases, so the route depends on the
        // app-op mode set just above: MODE_ALLOWED leads on, MODE_ERRORED starts nothing.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun grantedGoesToTheScreenNamedByUserFrom() {
        assertEquals(PhoneCloneActivity::class.java.name, askAllFiles("phoneclone", true)?.component?.className)
        assertEquals(ActivitySelectConnection::class.java.name, askAllFiles("receiver", true)?.component?.className)
        // Three screens are built in this one test; each askAllFiles call drains its own starts,
        // so the results do not mix.
        val other = askAllFiles(null, true)!!
        assertEquals(DataSelectionActivity::class.java.name, other.component?.className)
        assertEquals(NewPermissionsActivity.DEFAULT_CATEGORY, other.getIntExtra("category", -1))
        // The fallback value true makes a missing extra fail the check, so the extra must be
        // present and false.
        assertFalse(other.getBooleanExtra("remote_transfer", true))
    }

    @Test
    fun deniedAllFilesAccessStaysOnTheScreen() {
        assertNull(askAllFiles("phoneclone", false))
    }

    @Test
    fun deniedStoragePermissionShowsTheDialogWhoseSettingOpensTheAppSettings() {
        val activity = permissionScreen("phoneclone")
        // The result callback is called directly with request code 100 and both storage
        // permissions denied, so no system prompt is involved.
        activity.onRequestPermissionsResult(100,
            arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE),
            intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog's positive button opens the app's details settings, addressed by a package:
        // URI built from this app's package name.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val settings = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:${app.packageName}", settings.dataString)
    }
}
