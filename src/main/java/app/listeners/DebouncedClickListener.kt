/*
 * Throttles repeated taps on a view. Each mode pairs a minimum gap with the callback type it
 * expects: 1000 ms for mode 0, 400 ms for mode 1 and 2000 ms for any other mode.
 */
package app.listeners

import android.os.SystemClock
import android.view.View
import app.quabebex.lambdas.SwitchLambda

// Ignores clicks that arrive sooner than the mode's interval after the last handled one
class DebouncedClickListener(private val callback: () -> Any, private val mode: Int) : View.OnClickListener {
    /**
     * Starts at 0, so the first click passes unless the device booted within the mode's interval.
     */
    private var lastClickTime: Long = 0
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                // The callback must be of the type this mode casts to, or the first accepted click
                // throws ClassCastException.
                if (SystemClock.elapsedRealtime() - this.lastClickTime >= 1000) {
                    (callback as SwitchLambda<*>).invoke()
                    // The time is read after the callback returns, so the gap counts from the end
                    // of handling. For example, a mode 1 callback that ends at t=5300 blocks
                    // further clicks until t=5700.
                    this.lastClickTime = SystemClock.elapsedRealtime()
                }
            }

            1 -> {
                if (SystemClock.elapsedRealtime() - this.lastClickTime >= 400) {
                    (callback as Action1Callback).invoke()
                    this.lastClickTime = SystemClock.elapsedRealtime()
                }
            }

            else -> {
                if (SystemClock.elapsedRealtime() - this.lastClickTime >= 2000) {
                    (callback as Action2Callback).invoke()
                    this.lastClickTime = SystemClock.elapsedRealtime()
                }
            }
        }
    }
}
