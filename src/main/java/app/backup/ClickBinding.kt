@file:JvmName("ClickBinding")

package app.backup

import android.os.SystemClock
import android.view.View

/** Clicks closer than this to the last handled one are ignored, so a double tap acts once. */
private const val CLICK_INTERVAL_MS = 1000L

/**
 * Runs [action] when the view is clicked, at most once per second: a second tap while a screen
 * is opening does not start it twice.
 */
fun View.bindClickListener(action: () -> Unit) {
    // One timestamp per bound view; 0 means never clicked, so the first tap always runs.
    var lastClickTime = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        // For example, with taps at 5000 and 5600 ms the second is dropped.
        if (lastClickTime == 0L || now - lastClickTime >= CLICK_INTERVAL_MS) {
            lastClickTime = now
            action()
        }
    }
}

/** The same as [View.bindClickListener], called with the view as the first argument. */
@JvmName("bindClickListenerTo")
fun bindClickListener(view: View, action: () -> Unit) {
    view.bindClickListener(action)
}
