package app.onboarding

import android.os.CountDownTimer

/**
 * Countdown that OnBoardingActivity1 starts when the pager settles on a page: it runs for
 * duration ms and then calls onFinish. currentIndex is the number it was started with, so the
 * pager can tell whether the running timer is the one it wants.
 */
class PageTimer(val currentIndex: Int, duration: Long, private val onFinish: () -> Unit) {

    /** The countdown itself; isRunning tells whether it has been started and not yet ended. */
    val myTimer = Countdown(duration)

    fun start() {
        myTimer.isRunning = true
        myTimer.start()
    }

    /** Counts down in one-second ticks; only its end has an effect. */
    inner class Countdown(duration: Long) : CountDownTimer(duration, 1000L) {
        var isRunning = false

        override fun onTick(millisUntilFinished: Long) {
            // Nothing is shown per tick; the page only waits for the end.
        }

        override fun onFinish() {
            isRunning = false
            this@PageTimer.onFinish()
        }
    }
}
