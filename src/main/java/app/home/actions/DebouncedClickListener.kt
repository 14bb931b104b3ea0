package app.home.actions

import android.os.SystemClock
import android.view.View

/**
 * Click listener that runs [action] at most once per debounce interval;
 * [kind] selects the interval.
 */
class DebouncedClickListener(
    val action: () -> Unit,
    val kind: Int,
) : View.OnClickListener {
    /** A listener with the default 1000 ms interval (kind 0). */
    constructor(action: () -> Unit) : this(action, 0)

    /**
     * Starting at 0 lets the first click pass, because elapsedRealtime is already far past the
     * interval.
     */
    var lastClickTime = 0L
    override fun onClick(v: View) {
        when (kind) {
            0 -> { // 1000 ms debounce
                if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
                    // The timestamp is taken after action runs, so a slow action pushes the next
                    // allowed click further out.
                    action.invoke(); lastClickTime = SystemClock.elapsedRealtime()
                }
            }
            1 -> { // 2000 ms debounce
                if (SystemClock.elapsedRealtime() - lastClickTime >= 2000) {
                    action.invoke(); lastClickTime = SystemClock.elapsedRealtime()
                }
            }
            else -> { // 1000 ms debounce
                if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
                    action.invoke(); lastClickTime = SystemClock.elapsedRealtime()
                }
            }
        }
    }
}
