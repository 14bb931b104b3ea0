/*
 * Handles clicks on ReceiveDataActivity, with the action fixed at construction choosing the
 * behavior. Three cases (1, 6 and any unlisted value) show an interstitial with a pair of
 * ReceiveDataAction callbacks. The others close the dialog and restore the header, ask for storage
 * access, go back, or start downloading.
 */
package app.listeners

import android.os.Build
import android.os.Environment
import android.view.View
import ads.InterstitialAdManager
import app.backup.AnimationState
import app.listeners.ReceiveDataAction as ResultCallback
import com.example.smartswitchaws.view.activities.ReceiveDataActivity

class ReceiveDataClickListener(
    val activity: ReceiveDataActivity,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {


        when (action) {

            0 -> {
                val receiver = activity

                // The dialog is dismissed first. The header then becomes invisible if the success
                // layout is showing and visible otherwise, and the native layout is always made
                // visible.
                if (receiver.dialog != null){
                    receiver.dialog!!.dismiss()
                }

                // The header stays hidden while the success layout is shown.
                if (receiver.binding.layoutSuccess.getVisibility() == View.VISIBLE) {
                    receiver.binding.layoutHeader.setVisibility(View.INVISIBLE)
                } else {
                    receiver.binding.layoutHeader.setVisibility(View.VISIBLE)
                }
                if (receiver.binding.layoutNative.getVisibility() != View.VISIBLE) {
                    receiver.binding.layoutNative.setVisibility(
                        View.VISIBLE
                    )
                }
            }

            1 -> {
                val ctx = activity
                val key1 = InterstitialAdManager.interstitialAdId
                // Each interstitial case passes its own callback pair: 4 and 5 here, 0 and 1 for
                // action 6, and 2 and 3 for the rest. Each also passes the activity, the current
                // ad id and true.
                InterstitialAdManager.showInterstitialWithCallbacks(
                    ResultCallback(
                        activity,
                        4
                    ),
                    ResultCallback(
                        activity,
                        5
                    ),
                    ctx, key1, true
                )
            }

            2 -> {
                // Below API 30, the read and write permissions are requested at runtime with
                // request code 100, and only if they are missing. From 30 on, all-files access is
                // requested through activity.activityLauncher only when it is not yet granted, so
                // nothing happens if access is already held.
                if (Build.VERSION.SDK_INT < 30) {
                    if (!AnimationState.hasStoragePermission(activity)) {
                        activity.requestPermissions(
                            arrayOf<String>(
                                "android.permission.WRITE_EXTERNAL_STORAGE",
                                "android.permission.READ_EXTERNAL_STORAGE"
                            ), 100
                        )
                    }
                } else if (!Environment.isExternalStorageManager()) {
                    AnimationState.requestAllFilesAccess(activity, activity.activityLauncher)
                }
            }

            3 -> {
                activity.onBackPressed()
                // After going back, the header is hidden only if the dialog is still showing.
                if (activity.dialog != null && activity.dialog!!.isShowing) {
                    activity.binding.layoutHeader.setVisibility(View.INVISIBLE)
                }
            }

            4 -> {
                activity.onBackPressed()
            }

            5 -> {
                activity.startDownloading()
            }

            6 -> {
                val ctx = activity
                val key = InterstitialAdManager.interstitialAdId
                InterstitialAdManager.showInterstitialWithCallbacks(
                    ResultCallback(
                        activity,
                        0
                    ),
                    ResultCallback(
                        activity,
                        1
                    ),
                    ctx, key, true
                )
            }


            else ->{
                // Covers every action not listed above, e.g. 7 or -1.
                val ctx = activity
                val key = InterstitialAdManager.interstitialAdId
                InterstitialAdManager.showInterstitialWithCallbacks(
                    ResultCallback(
                        activity,
                        2
                    ),
                    ResultCallback(
                        activity,
                        3
                    ),
                    ctx, key, true
                )
            }
        }
    }
}
