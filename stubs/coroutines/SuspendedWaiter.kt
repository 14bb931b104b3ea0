// Stand-in for kotlinx-coroutines' internal Waiter (org.jetbrains.kotlinx:kotlinx-coroutines-core).
package coroutines

import channels.ReceiveSegment

/** A coroutine waiting in a channel cell. */
interface SuspendedWaiter {
    /** invokeOnCancellation: when the waiter is cancelled, cell [index] of [segment] is cleaned. */
    fun prepareForSuspension(segment: ReceiveSegment, index: Int)
}
