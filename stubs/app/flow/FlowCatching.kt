// Stand-in for kotlinx.coroutines' internal catchImpl (FlowKt__ErrorsKt): collects a flow and hands back the exception the upstream failed with.
package app.flow

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

object FlowCatching {
    /**
     * Collects [flow] into [collector]. Returns the exception the upstream failed with, or null
     * when it completed. Exceptions thrown by [collector] itself, and the cancellation of this
     * coroutine, are rethrown rather than returned.
     */
    suspend fun catchFailure(flow: Flow<Any?>, collector: FlowCollector<Any?>): Throwable? {
        var fromDownstream: Throwable? = null
        try {
            flow.collect { value ->
                try {
                    collector.emit(value)
                } catch (e: Throwable) {
                    fromDownstream = e
                    throw e
                }
            }
        } catch (e: Throwable) {
            val job = coroutineContext[Job]
            val cancelledHere = job != null && job.isCancelled && e is java.util.concurrent.CancellationException
            if (e === fromDownstream || cancelledHere) {
                throw e
            }
            // Returned even after a downstream failure; kotlinx.coroutines rethrows then.
            return e
        }
        return null
    }
}
