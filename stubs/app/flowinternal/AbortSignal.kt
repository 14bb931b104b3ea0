// Stand-in for kotlinx.coroutines.flow.internal.AbortFlowException (internal): thrown by a collector that needs no more values.
package app.flowinternal

import java.util.concurrent.CancellationException

/** Stops a flow early; only the collection that [owner] belongs to swallows it. */
class AbortSignal(@JvmField val owner: Any) : CancellationException("Flow was aborted, no more elements needed") {
    // Thrown as control flow, so a stack trace would only cost time.
    override fun fillInStackTrace(): Throwable {
        stackTrace = emptyArray()
        return this
    }
}
