package G1

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.widget.TextView

/** View helpers of the cloud sign-in screen. */
object ViewExtensions {
    /**
     * A runnable that makes textView pulse (fading between full and 40 % opacity every 600 ms)
     * while a wait message shows; the pulse stops when the view leaves the window.
     */
    @JvmStatic
    fun createLoadingTextRunnable(textView: TextView): Runnable = Runnable {
        // Fades 1 to 0.4 in 600 ms, then back, so one full pulse takes 1.2 s.
        val pulse = ObjectAnimator.ofFloat(textView, View.ALPHA, 1f, 0.4f).apply {
            duration = 600
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
        }
        // Each run adds its own animator and listener; the listener removes itself, so it fires
        // once.
        textView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}

            override fun onViewDetachedFromWindow(v: View) {
                pulse.cancel()
                textView.alpha = 1f
                textView.removeOnAttachStateChangeListener(this)
            }
        })
        pulse.start()
    }
}
