package app.quabebex.lambdas

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.content.ContextCompat
import com.example.smartswitchaws.cloudstorage.CreateProfileActivity
import com.squareup.picasso.Picasso
import org.json.JSONException
import org.json.JSONObject

/**
 * Activity results of CreateProfileActivity; [kind] tells which launcher. 0: the gallery picker:
 * the picked picture is shown and kept as the stored profile's photoUrl. 1: the return from the
 * permission settings: the picker opens if the photo permission is now granted.
 */
class ResultLambda(
    private val activity: CreateProfileActivity,
    private val kind: Int
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            0 -> {
                val uri = result.data?.data
                // A cancelled picker or a result without a URI leaves both the picture and the
                // stored profile untouched.
                if (result.resultCode != Activity.RESULT_OK || uri == null) {
                    return
                }
                // The picture is shown before anything is stored, so it appears even when there is
                // no profile to keep it in.
                Picasso.get().load(uri).into(activity.getBinding().avatarImage)
                val prefs = activity.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
                // A missing "user" entry falls back to text that is not JSON, so the constructor
                // throws and the catch below leaves the photo only shown.
                val stored = prefs.getString("user", "") ?: ""
                try {
                    val profile = JSONObject(stored)
                    profile.put("photoUrl", uri.toString())
                    // The whole stored profile is written back with photoUrl added; apply() writes
                    // it asynchronously.
                    prefs.edit().putString("user", profile.toString()).apply()
                } catch (e: JSONException) {
                    // No stored profile to attach the picture to; it is only shown.
                }
            }

            else -> {
                val permission = ButtonClickLambda.imagePermission()
                // Checked again here because the return from settings carries no answer about
                // whether access was given.
                if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                    activity.imagePickerLauncher.launch(Intent(Intent.ACTION_PICK).setType("image/*"))
                } else {
                    Toast.makeText(activity, "Permission required to select image!", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
