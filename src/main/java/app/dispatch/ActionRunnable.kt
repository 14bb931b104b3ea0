package app.dispatch

import ads.AdHolder
import app.backup.AnimationState

/**
 * Clean-up step of the ad flows, posted after an ad is over. kind 1 runs a second after a
 * rewarded ad is dismissed or failed to show and clears the full-screen-ad flag, so the next
 * foreground resume may load an app-open ad again. kind 2 runs on the UI thread once the
 * app-open ad's 7 s window has closed and takes down the loading dialog that was waiting for it.
 */
class ActionRunnable(private val kind: Int) : Runnable {
    override fun run() {
        // Every kind other than 1 runs the dialog clean-up, not only kind 2.
        when (kind) {
            1 -> AnimationState.isShowingFullScreenAd = false
            else -> {
                // Errors from a dialog whose window has gone are ignored, as elsewhere.
                try {
                    AdHolder.loadingDialog?.takeIf { it.isShowing }?.dismiss()
                } catch (e: Exception) {
                }
                // The reference is cleared even if dismiss threw, so a later run never touches the
                // old dialog.
                AdHolder.loadingDialog = null
            }
        }
    }
}
