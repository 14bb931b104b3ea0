/*
 * Handles clicks on the zip transfer screen; each button gets its own instance, and the action
 * number fixed at construction picks the behaviour. Exits go through InterstitialAdManager with
 * two ZipNavigationAction callbacks, while copying the key, requesting storage access and
 * switching layouts act directly on the activity.
 */
package app.listeners

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.os.Environment
import android.view.View
import android.widget.LinearLayout
import ads.InterstitialAdManager
import app.backup.AnalyticsKeys
import app.backup.AnimationState as AppUtils
import app.util.EventLogger
import com.example.smartswitchaws.R
import com.example.smartswitchaws.view.activities.ZipActivity

class ZipActivityClickListener(
    private val activity: ZipActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        with(activity) {
            when (action) {
                0 -> {
                    exitDialog?.dismiss()
                    // The cancel button stays visible until the progress text reads exactly 100;
                    // any other text, empty included, shows it.
                    if (binding.progressText.text != "100") {
                        binding.cancelButton.visibility = View.VISIBLE
                    } else binding.cancelButton.visibility = View.INVISIBLE
                    if ((binding.layoutNative as LinearLayout).visibility != View.VISIBLE) (binding.layoutNative as LinearLayout).visibility = View.VISIBLE
                }

                1 -> {
                    // Both callbacks, ZipNavigationAction actions 4 and 5, finish this screen and
                    // open the home screen flagged for a remote transfer.
                    InterstitialAdManager.showInterstitialWithCallbacks(ZipNavigationAction(activity, 4), ZipNavigationAction(activity, 5), activity, InterstitialAdManager.adUnitId, true)
                }

                2 -> {
                    // ZipNavigationAction actions 2 and 3 both just finish the activity once the
                    // ad step ends.
                    InterstitialAdManager.showInterstitialWithCallbacks(ZipNavigationAction(activity, 2), ZipNavigationAction(activity, 3), activity, InterstitialAdManager.adUnitId, true)
                    EventLogger(activity,25).logEvent(AnalyticsKeys.BACK_EXIT, "true")
                }

                3 -> {
                    // From Android 11 (API 30), all-files access is requested through the
                    // manage-storage flow; older versions ask for the read and write runtime
                    // permissions with request code 100.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if (!Environment.isExternalStorageManager()) {
                            AppUtils.requestManageStoragePermission(activity, activityResultLauncher!!)
                        }
                    } else {
                        if (!AppUtils.hasStoragePermission(activity)) {
                            requestPermissions(
                                arrayOf(
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                                ), 100
                            )
                        }
                    }
                }

                4 -> {
                    // Actions 4 and 5 behave the same and both go through the activity's back
                    // handling.
                    onBackPressed()
                }

                5 -> {
                    onBackPressed()
                }

                6 -> {
                    // Copies uploadedKey to the clipboard under the label key, then confirms with
                    // a green-backed toast.
                    val string = uploadedKey
                    val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clipData = ClipData.newPlainText("key", string)
                    clipboardManager.setPrimaryClip(clipData)
                    AppUtils.showToast(activity, getString(R.string.receiver_key_copy_message_zip), R.drawable.key_box_bg_green)
                }

                7 -> {
                    binding.introLayout.visibility = View.GONE
                    binding.sendLayout.visibility = View.VISIBLE
                    binding.titleText.text = getString(R.string.file_send_text_zip)
                    EventLogger(activity,25).logEvent(AnalyticsKeys.SEND_FILES_SHOWN, "true")
                }

                else -> {
                    // Any other action, such as 8, counts as a successful exit:
                    // ZipNavigationAction actions 0 and 1 both return home with from set to
                    // success.
                    InterstitialAdManager.showInterstitialWithCallbacks(ZipNavigationAction(activity, 0), ZipNavigationAction(activity, 1), activity, InterstitialAdManager.adUnitId, true)
                    EventLogger(activity,25).logEvent(AnalyticsKeys.SUCCESS_EXIT, "true")
                }
            }
        }
    }
}
