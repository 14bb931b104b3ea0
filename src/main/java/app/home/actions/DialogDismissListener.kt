/*
 * Closes a dialog when the view it is attached to is clicked, choosing the manner from actionType.
 * Value 2 shrinks the dialog's window to nothing on both axes, and every other value dismisses it
 * at once. Each path checks isShowing first, so a second click on an already closed dialog does
 * nothing.
 */
package app.home.actions

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Dialog
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import app.backup.AnimatorEndListener

class DialogDismissListener(
    val dialog: Dialog,
    val actionType: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (actionType) {
            0 -> {
                if (dialog.isShowing) dialog.dismiss()
            }

            1 -> {
                if (dialog.isShowing) dialog.dismiss()
            }

            2 -> { // ANIMATED_DISMISS
                if (dialog.isShowing) {
                    try {
                        // Both animators target the decor view, so the whole window shrinks. If
                        // window is null, !! throws and the empty catch below leaves the dialog
                        // open.
                        val animX = ObjectAnimator.ofFloat(dialog.window!!.decorView, "scaleX", 1.0f, 0.0f)
                        val animY = ObjectAnimator.ofFloat(dialog.window!!.decorView, "scaleY", 1.0f, 0.0f)

                        val set = AnimatorSet()
                        set.playTogether(animX, animY)
                        set.duration = 350L
                        set.interpolator = AccelerateDecelerateInterpolator()
                        set.start()
                        // This branch never calls dismiss itself; instead the dialog is handed to
                        // AnimatorEndListener together with the set.
                        set.addListener(AnimatorEndListener(dialog))
                    } catch (_: Exception) {
                    }
                }
            }

            3 -> {
                if (dialog.isShowing) dialog.dismiss()
            }

            4 -> {
                if (dialog.isShowing) dialog.dismiss()
            }

            5 -> {
                if (dialog.isShowing) dialog.dismiss()
            }

            else -> {
                if (dialog.isShowing) dialog.dismiss()
            }
        }
    }
}
