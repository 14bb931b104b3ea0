/*
 * Handles taps on the phone clone screen's permission prompts and on the contacts-permission
 * dialog it builds. Mode 0 requests storage access. Mode 1 shows a custom dialog when either
 * contacts permission is missing and wires its two views to new instances in modes 3 and 4. Mode 2
 * goes back, mode 3 runs the runtime contacts request, and all other modes close the dialog. The
 * dialog is kept on the activity in contactPremDialog, so modes 3 and above act on the one that
 * mode 1 created last.
 */
package app.listeners

import android.Manifest
import android.app.Dialog
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.backup.AnimationState
import app.home.actions.ContactsRefreshAction
import com.nabinbhandari.android.permissions.Permissions
import com.example.smartswitchaws.view.activities.PhoneCloneActivity
import java.util.Objects

class PhoneClonePermissionClickListener(
    private val activity: PhoneCloneActivity,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                    // When all-files access is already granted there is no prompt. Otherwise the
                    // activity's launcher opens the settings request, and the result comes back
                    // through that launcher.
                    if (!Environment.isExternalStorageManager()) {
                        // Use the ActivityResultLauncher to launch the request
                        AnimationState.requestManageAllFilesPermission(activity, activity.manageAllFilesPermissionLauncher)
                    }
                } else {

                    if (!AnimationState.hasStoragePermission(activity)) {
                        // Below API 30 the legacy read and write pair is requested with request
                        // code 100, which is the code the activity's permission-result handling
                        // receives.
                        activity.requestPermissions(
                            arrayOf(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            ), 100
                        )
                    }
                }

            }
            1-> {
                val readPermission = ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.READ_CONTACTS
                );
                val writePermission = ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.WRITE_CONTACTS
                );
                // Both contacts permissions must be granted for the dialog to be skipped; missing
                // either one shows it.
                if ((readPermission == PackageManager.PERMISSION_GRANTED)
                    && (writePermission == PackageManager.PERMISSION_GRANTED)
                ) {

                } else {
                    // A new Dialog is created on each tap and replaces the activity's reference,
                    // so later modes dismiss only the newest one.
                    activity.contactPremDialog = Dialog(activity)
                    activity.contactPremDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    activity.contactPremDialog.setCancelable(true)
                    // requireNonNull throws if the dialog has no window instead of skipping the
                    // transparent background.
                    Objects.requireNonNull<Window>(activity.contactPremDialog.window)
                        .setBackgroundDrawableResource(android.R.color.transparent)
                    activity.contactPremDialog.setContentView(2131558484)
                    // Outside touches do not close it, but back still can because the dialog is
                    // cancelable.
                    activity.contactPremDialog.setCanceledOnTouchOutside(false)
                    val yes = activity.contactPremDialog.findViewById<TextView>(2131361892)
                    val no = activity.contactPremDialog.findViewById<ImageView>(2131362399)
                    // The views are null-checked, so a layout without these ids leaves the dialog
                    // without handlers rather than crashing.
                    yes?.setOnClickListener(PhoneClonePermissionClickListener(activity, 3))
                    no?.setOnClickListener(PhoneClonePermissionClickListener(activity, 4))
                    // Failures from show() are swallowed, so in that case the tap simply has no
                    // visible effect.
                    try {
                        activity.contactPremDialog.show()
                    } catch (exception: Exception) {
                    }
                }
            }
            2-> {
                activity.onBackPressed()

            }

            3 -> {
                val readPermission = ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.READ_CONTACTS
                );
                val writePermission = ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.WRITE_CONTACTS
                );
                if (readPermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED
                ) {

                } else {
                    // Requests both contacts permissions with no rationale or options. The outcome
                    // goes to ContactsRefreshAction in mode 3.
                    Permissions.check(
                        activity,
                        arrayOf(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS),
                        null, null,
                        ContactsRefreshAction(activity, 3)
                    )
                    if (activity.contactPremDialog.isShowing) {
                        activity.contactPremDialog.dismiss()
                    }

                }
                // This runs on both paths, so the dialog closes whether or not the permissions
                // were already granted.
                activity.contactPremDialog.dismiss()

            }

            else -> {
                // The isShowing check means a dialog that is not on screen is left alone.
                if (activity.contactPremDialog.isShowing) {
                    activity.contactPremDialog.dismiss()
                }

            }
        }
    }
}
