/*
 * Runs after an interstitial on the zip screen, called as a plain function with the action number
 * fixed at construction. Actions 0 and 1 stop the animation and return home marked as a success,
 * and 2 and 3 only close the screen. Every other value resets the shared state and returns home
 * flagged for a remote transfer. Each path that goes home also posts true to the refreshHome
 * LiveData.
 */
package app.listeners

import android.content.Intent
import com.airbnb.lottie.LottieAnimationView
import app.backup.AnalyticsKeys
import app.backup.AnimationState as AppUtils
import app.util.EventLogger
import com.example.smartswitchaws.view.activities.HomeActivity
import com.example.smartswitchaws.view.activities.ZipActivity

class ZipNavigationAction(
    private val activity: ZipActivity,
    private val action: Int
) : () -> Unit {

    override fun invoke() {
        with(activity) {
            when (action) {
                0 -> {
                    (binding.animationView as LottieAnimationView).cancelAnimation()
                    val intent = Intent(activity, HomeActivity::class.java).also {
                        it.putExtra("from", "success")
                    }
                    startActivity(intent)
                    // postValue hands the value to the main thread, so it works whichever thread
                    // runs this callback.
                    AppUtils.refreshHome.postValue(true)
                    activity.finish()
                }

                1 -> {
                    (binding.animationView as LottieAnimationView).cancelAnimation()
                    val intent = Intent(activity, HomeActivity::class.java).also {
                        it.putExtra("from", "success")
                    }
                    startActivity(intent)
                    AppUtils.refreshHome.postValue(true)
                    activity.finish()
                }

                2 -> activity.finish()
                3 -> activity.finish()
                // exitDialog must be set here; if it is showing it is dismissed first, and either
                // way the same reset and navigation follow.
                4 -> if (exitDialog!!.isShowing) {
                    exitDialog?.dismiss()
                    AppUtils.resetState()
                    startActivity(Intent(activity, HomeActivity::class.java).putExtra("remote_transfer", true))
                    AppUtils.refreshHome.postValue(true)
                    activity.finish()
                    // The event is logged after finish, which only schedules the close, so the
                    // activity can still serve as the logger's context.
                    EventLogger(activity,25).logEvent(AnalyticsKeys.REMOTE_TRANSFER, "true")
                } else {
                    AppUtils.resetState()
                    startActivity(Intent(activity, HomeActivity::class.java).putExtra("remote_transfer", true))
                    AppUtils.refreshHome.postValue(true)
                    activity.finish()
                    EventLogger(activity,25).logEvent(AnalyticsKeys.REMOTE_TRANSFER, "true")
                }

                else -> if (exitDialog!!.isShowing) {
                    // Any action above 4 or below 0 repeats action 4 exactly.
                    exitDialog?.dismiss()
                    AppUtils.resetState()
                    startActivity(Intent(activity, HomeActivity::class.java).putExtra("remote_transfer", true))
                    AppUtils.refreshHome.postValue(true)
                    activity.finish()
                    EventLogger(activity,25).logEvent(AnalyticsKeys.REMOTE_TRANSFER, "true")
                } else {
                    AppUtils.resetState()
                    startActivity(Intent(activity, HomeActivity::class.java).putExtra("remote_transfer", true))
                    AppUtils.refreshHome.postValue(true)
                    activity.finish()
                    EventLogger(activity,25).logEvent(AnalyticsKeys.REMOTE_TRANSFER, "true")
                }
            }
        }
    }
}
