// Stand-in for androidx.transition's package-private Transition.TransitionNotification (obfuscated S0.t;
// androidx.transition:transition).
package S0

import androidx.transition.Transition

/** One kind of transition event (start, end, cancel, pause, resume) told to a listener. */
interface t_2 {
    /** notifyListener: tells [listener] this event of [transition]; [isReversed] for a reversed run. */
    fun c(listener: Transition.TransitionListener, transition: Transition, isReversed: Boolean)
}
