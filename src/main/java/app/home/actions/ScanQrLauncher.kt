/*
 * Moves from the code dialog to the QR scanner when invoked. It dismisses the fragment's
 * codeDialog if it is showing, stops the optional Lottie animation, starts ScanQRCodeActivity with
 * the caller's transition bundle and logs a SCAN_QR event. Both actionType branches run the same
 * steps, so any value gives the same result.
 */
package app.home.actions

import android.app.ActivityOptions
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.util.EventLogger
import app.backup.AnalyticsKeys
import kotlin.jvm.functions.Function0
import androidx.core.app.ActivityOptionsCompat
import com.airbnb.lottie.LottieAnimationView
import com.example.smartswitchaws.fragments.HomeFragment
import com.example.smartswitchaws.view.activities.ScanQRCodeActivity

class ScanQrLauncher(
    val fragment: HomeFragment,
    val animationView: LottieAnimationView?,
    val activity: FragmentActivity,
    val transitionOptions: ActivityOptionsCompat,
    val actionType: Int
) : Function0<Any> {

    override fun invoke(): Any {
        when (actionType) {
            0 -> {
                if (fragment.codeDialog.isShowing) {
                    fragment.codeDialog.dismiss()
                }
                // With a null animationView the cancel is skipped, and the launch still goes
                // ahead.
                animationView?.cancelAnimation()
                fragment.startActivity(
                    Intent(activity, ScanQRCodeActivity::class.java),
                    transitionOptions.toBundle()
                )
                // requireContext throws IllegalStateException if the fragment is detached, and by
                // then the activity has already been started.
                EventLogger(fragment.requireContext(), 25)
                    .logEvent(AnalyticsKeys.SCAN_QR, "true")
            }

            else -> {
                if (fragment.codeDialog.isShowing) {
                    fragment.codeDialog.dismiss()
                }
                animationView?.cancelAnimation()
                fragment.startActivity(
                    Intent(activity, ScanQRCodeActivity::class.java),
                    transitionOptions.toBundle()
                )
                EventLogger(fragment.requireContext(), 25)
                    .logEvent(AnalyticsKeys.SCAN_QR, "true")
            }
        }
        return Unit
    }
}
