/*
 * Closes the upload screen's contact dialog and finishes the activity, stopping an optional Lottie
 * animation first. Kind 0 acts unconditionally, while kind 1 does nothing unless the dialog is
 * currently showing, so a repeated click after dismissal cannot finish the activity again.
 */
package app.quabebex.lambdas

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.example.smartswitchaws.cloudstorage.UploadingProgressActivity

class LottieDismissListener : View.OnClickListener {

    private val kind: Int
    private val animation: LottieAnimationView?
    private val activity: UploadingProgressActivity

    // The argument order selects the behaviour: animation first gives kind 0, activity first gives kind 1.
    constructor(animation: LottieAnimationView?, activity: UploadingProgressActivity) {
        this.kind = 0
        this.animation = animation
        this.activity = activity
    }

    constructor(activity: UploadingProgressActivity, animation: LottieAnimationView?) {
        this.kind = 1
        this.animation = animation
        this.activity = activity
    }

    override fun onClick(view: View?) {
        val anim = animation
        val owner = activity
        when (kind) {
            0 -> {
                // The animation may be null, in which case only the dialog and the activity are
                // closed.
                if (anim != null) {
                    anim.cancelAnimation()
                }
                owner.contactPremDialog.dismiss()
                owner.finish()
            }
            else -> {
                // The isShowing check guards the whole sequence, not only the dismissal.
                if (owner.contactPremDialog.isShowing) {
                    if (anim != null) {
                        anim.cancelAnimation()
                    }
                    owner.contactPremDialog.dismiss()
                    owner.finish()
                }
            }
        }
    }

}
