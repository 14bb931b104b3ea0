/*
 * Handles the home screen's clicks, with an actionType fixed per listener deciding which action
 * runs. 0 opens help, 1 swaps the code dialog for a code-entry dialog, 2 closes the code dialog, 3
 * opens cloud storage or login, and 4 asks for the camera permission. Any other value closes the
 * camera-permission dialog. The listener reads and dismisses the codeDialog and caeraPremDialog
 * owned by the fragment, so those must exist before a click arrives. The code-entry dialog it
 * builds is wired to DialogDismissListener for closing and to ReceiveCodeSubmitListener for
 * submitting.
 */
package app.home.actions

import android.Manifest
import android.app.ActivityOptions
import android.content.Context
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.util.EventLogger
import app.backup.AnalyticsKeys
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import com.nabinbhandari.android.permissions.Permissions
import com.airbnb.lottie.LottieAnimationView
import com.example.smartswitchaws.R
import com.example.smartswitchaws.cloudstorage.CloudVaultActivity
import com.example.smartswitchaws.cloudstorage.LoginActivity
import com.example.smartswitchaws.fragments.HomeFragment
import com.example.smartswitchaws.view.activities.HelpActivity

class HomeClickListener(
    val fragment: HomeFragment,
    val actionType: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (actionType) {
            0 -> { // HELP
                val ctx = fragment.requireContext()
                fragment.startActivity(android.content.Intent(ctx, HelpActivity::class.java))
                val logger = EventLogger(fragment.requireContext(), 25)
                logger.logEvent(AnalyticsKeys.HELP, "true")
            }

            1 -> { // ENTER CODE
                // The event is logged on every click, even when the code dialog is not showing and
                // nothing else happens.
                val logger = EventLogger(fragment.requireContext(), 25)
                logger.logEvent(AnalyticsKeys.CODE_ENTER, "true")

                if (fragment.codeDialog.isShowing) {
                    fragment.codeDialog.dismiss()

                    // If the fragment has lost its context, this returns without building the new
                    // dialog, after the old one has already been dismissed.
                    val ctx = fragment.context ?: return
                    val dialog = android.app.Dialog(ctx).apply {
                        requestWindowFeature(Window.FEATURE_NO_TITLE)
                        // The dialog is neither cancelable nor cancelled by an outside touch, so
                        // only the close and submit buttons can take it down.
                        setCancelable(false)
                        window!!.setBackgroundDrawableResource(android.R.color.transparent)
                        setContentView(2131558516)
                        setCanceledOnTouchOutside(false)
                    }

                    val codeInput = dialog.findViewById<EditText>(R.id.devicecode)
                    val closeBtn = dialog.findViewById<ImageView>(R.id.close)
                    val submitBtn = dialog.findViewById<TextView>(R.id.submitKey)
                    val animView = dialog.findViewById<LottieAnimationView>(R.id.animationViewinner)

                    if (animView != null) {
                        try { animView.playAnimation() } catch (_: Exception) {}
                    }

                    closeBtn.setOnClickListener(DialogDismissListener(dialog, 0))

                    submitBtn.setOnClickListener(
                        ReceiveCodeSubmitListener(
                            input = codeInput,
                            context = ctx,
                            animationView = animView,
                            dialog = dialog,
                            fragment = fragment
                        )
                    )

                    // Any exception from show is swallowed, leaving the user with no dialog and no
                    // message.
                    try { dialog.show() } catch (_: Exception) {}
                }
            }

            2 -> { // CANCEL
                if (fragment.codeDialog.isShowing) {
                    fragment.codeDialog.dismiss()
                }
            }

            3 -> { // CLOUD_VAULT
                val activity = fragment.activity
                if (activity != null) {
                    val prefs = fragment.requireActivity()
                        .getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
                    // A missing key yields the default empty string.
                    val userEmail = prefs.getString("user", "")!!
                    Log.d("Cloud", "onCreate: $userEmail")

                    // Both an empty value and the literal text "null" count as signed out. For
                    // example, "" or "null" opens LoginActivity, and any other text opens
                    // CloudVaultActivity.
                    if (userEmail == "null" || userEmail.isEmpty()) {
                        val opts = ActivityOptionsCompat.makeCustomAnimation(
                            activity, 2130772026, 2130772029
                        )
                        fragment.startActivity(
                            android.content.Intent(fragment.context, LoginActivity::class.java),
                            opts.toBundle()
                        )
                    } else {
                        val ctx = fragment.context
                        fragment.startActivity(android.content.Intent(ctx, CloudVaultActivity::class.java))
                        fragment.requireActivity().overridePendingTransition(
                            2130772025, 2130772028
                        )
                    }
                }
            }

            4 -> { // CAMERA_PERMISSION
                // 0 is PackageManager.PERMISSION_GRANTED, so the request runs only when the camera
                // permission is not held; its result goes to PermissionResultCallback.
                if (ContextCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.CAMERA) != 0) {
                    val ctx = fragment.requireContext()
                    val perms = arrayOf(Manifest.permission.CAMERA)
                    Permissions.check(ctx, perms, null, null, PermissionResultCallback(fragment, 0))

                    // The permission dialog is dismissed in both branches, so it closes whether or
                    // not a request was made.
                    if (fragment.caeraPremDialog.isShowing) {
                        fragment.caeraPremDialog.dismiss()
                    }
                } else {
                    if (fragment.caeraPremDialog.isShowing) {
                        fragment.caeraPremDialog.dismiss()
                    }
                }
            }

            else -> { // CLOSE
                // Any value outside 0 to 4 lands here, so an unexpected actionType quietly acts as
                // close.
                if (fragment.caeraPremDialog.isShowing) {
                    fragment.caeraPremDialog.dismiss()
                }
            }
        }
    }
}
