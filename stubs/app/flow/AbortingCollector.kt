// Stand-in for the collector of kotlinx.coroutines' Flow.takeWhile (an anonymous FlowCollector in FlowKt__LimitKt).
package app.flow

import app.flowinternal.AbortSignal
import kotlinx.coroutines.flow.FlowCollector

/** Passes values on while [predicate] holds; the first value failing it aborts the flow. */
class AbortingCollector(
    private val predicate: suspend (Any?) -> Boolean,
    private val downstream: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (predicate(value)) {
            downstream.emit(value)
        } else {
            throw AbortSignal(this)
        }
    }
}
