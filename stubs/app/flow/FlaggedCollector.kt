// Stand-in for the collector of kotlinx.coroutines' Flow.dropWhile (an anonymous FlowCollector in FlowKt__LimitKt).
package app.flow

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * Drops values while [predicate] holds; from the first value failing it, [matched] is set and every
 * value is passed on without asking the predicate again.
 */
class FlaggedCollector(
    private val matched: Ref.BooleanRef,
    private val downstream: FlowCollector<Any?>,
    private val predicate: suspend (Any?) -> Boolean
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (matched.element) {
            downstream.emit(value)
        } else if (!predicate(value)) {
            matched.element = true
            downstream.emit(value)
        }
    }
}
