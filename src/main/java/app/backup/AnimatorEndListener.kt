package app.backup

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Dialog

/**
 * Ends a dialog's closing animation (DialogDismissListener kind 2): once the window has shrunk
 * away the dialog is dismissed, if it is still showing.
 */
class AnimatorEndListener(private val dialog: Dialog) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        // The animation may end after the dialog was already closed some other way; then only the
        // scale is reset.
        if (dialog.isShowing) {
            dialog.dismiss()
        }
        // The window was shrunk to nothing; it gets its size back for the next time it shows.
        dialog.window?.decorView?.apply {
            scaleX = 1f
            scaleY = 1f
        }
    }
}
