package app.backup

import android.app.Activity
import android.os.Handler

/**
 * Colours the status and navigation bars of activity with the two colour resources; lightIcons
 * asks for dark icons on light bars.
 */
fun setStatusBar(activity: Activity, statusColorRes: Int, navColorRes: Int, lightIcons: Boolean) {
    // Every screen goes through AnimationState here, so all bars are coloured the same way.
    AnimationState.setSystemBarColors(activity, statusColorRes, navColorRes, lightIcons)
}

/** Runs runnable on handler's thread as soon as the handler gets to it. */
fun postOnHandler(handler: Handler, runnable: Runnable) {
    handler.post(runnable)
}
