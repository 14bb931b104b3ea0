// Stand-in for kotlinx.coroutines.flow.internal.SafeCollector (internal): the collector a flow { } block emits through, which checks that emissions keep the flow's rules.
package flowinternal

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes values to [collector] while checking the flow invariants: every emission comes from the
 * coroutine that collects ([collectContext]), none follows a failed one (exception transparency),
 * and none comes after [releaseIntercepted].
 */
class SafeCollector(
    private val collector: FlowCollector<Any?>,
    private val collectContext: CoroutineContext
) : FlowCollector<Any?> {
    private var downstreamFailure: Throwable? = null
    private var released = false

    override suspend fun emit(value: Any?) {
        val emitContext = currentCoroutineContext()
        emitContext.ensureActive()
        check(!released) { "Flow invariant is violated: emission after the flow block has completed" }
        downstreamFailure?.let {
            throw IllegalStateException(
                "Flow exception transparency is violated: previous emission failed with $it, " +
                    "but then emission attempt of value '$value' has been detected."
            )
        }
        // Demands the very same Job; kotlinx also accepts a Job whose scope-coroutine parents lead
        // back to the collector's.
        if (emitContext[Job] !== collectContext[Job] || emitContext.minusKey(Job) != collectContext.minusKey(Job)) {
            throw IllegalStateException(
                "Flow invariant is violated: emission from another coroutine is detected. " +
                    "Collected in $collectContext, emitted in $emitContext."
            )
        }
        try {
            collector.emit(value)
        } catch (e: Throwable) {
            downstreamFailure = e
            throw e
        }
    }

    /** Called when the flow block has returned or thrown; later emissions fail. */
    fun releaseIntercepted() {
        released = true
    }
}
