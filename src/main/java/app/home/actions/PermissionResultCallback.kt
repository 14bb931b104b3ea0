package app.home.actions

import android.content.Context
import app.util.DisplayHelpers
import app.backup.AnalyticsKeys
import app.util.EventLogger
import com.example.smartswitchaws.R
import com.example.smartswitchaws.fragments.HomeFragment
import com.nabinbhandari.android.permissions.PermissionHandler

/**
 * Answer to the camera permission that the home tab's camera dialog asks for
 * (HomeClickListener 4); [kind] 0 is that request, the only one there is. Granted, the QR
 * scanner opens; refused, a message says the scan needs the camera.
 */
class PermissionResultCallback(
    val fragment: HomeFragment,
    val kind: Int
) : PermissionHandler() {

    override fun onGranted() {
        // The answer may come after the user left the tab; nothing opens then.
        if (fragment.activity == null) {
            return
        }
        fragment.openQrScanner()
    }

    override fun onDenied(context: Context?, deniedPermissions: ArrayList<String>?) {
        // Uses the callback's context, else the fragment's; with neither, nothing is logged or
        // shown.
        val ctx = context ?: fragment.context ?: return
        // The refusal is logged before the message appears.
        EventLogger(ctx, 25).logEvent(AnalyticsKeys.HOME_PERMISSIONS_DENIED, "camera")
        DisplayHelpers.showToast(ctx, ctx.getString(R.string.home_camera_denied))
    }
}
