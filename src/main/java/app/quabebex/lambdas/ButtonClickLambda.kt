package app.quabebex.lambdas

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.example.smartswitchaws.cloudstorage.CreateProfileActivity

/**
 * Buttons of CreateProfileActivity; [kind] tells which. 4: back (as the back key). 5: change the
 * profile picture: with the photo permission granted the gallery picker opens (its result goes to
 * imagePickerLauncher); without it the permission is asked for under request code 100, whose
 * answer onRequestPermissionsResult handles.
 */
class ButtonClickLambda(
    private val activity: CreateProfileActivity,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            4 -> activity.onBackPressed()
            else -> {
                val permission = imagePermission()
                if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                    val intent = Intent(Intent.ACTION_PICK).setType("image/*")
                    activity.imagePickerLauncher.launch(intent)
                } else {
                    ActivityCompat.requestPermissions(activity, arrayOf(permission), 100)
                }
            }
        }
    }

    companion object {
        /** The permission that lets the app read the user's pictures on this Android version. */
        fun imagePermission(): String =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Manifest.permission.READ_MEDIA_IMAGES
            } else {
                Manifest.permission.READ_EXTERNAL_STORAGE
            }
    }
}
