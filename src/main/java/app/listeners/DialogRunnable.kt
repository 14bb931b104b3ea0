package app.listeners

import android.app.Dialog

/**
 * Shows or dismisses a dialog when run, for posting to the UI thread. kind 1 shows the dialog
 * (ReceiveDataActivity's exit dialog); 0 and 2 dismiss it once a reward is granted (PhoneClone
 * and contacts reward dialogs). Showing a shown dialog or dismissing a hidden one does nothing.
 */
class DialogRunnable(private val dialog: Dialog, private val kind: Int) : Runnable {
    override fun run() {
        // Any kind other than 1 dismisses, not only 0 and 2.
        when (kind) {
            1 -> if (!dialog.isShowing) dialog.show()
            else -> if (dialog.isShowing) dialog.dismiss()
        }
    }
}
