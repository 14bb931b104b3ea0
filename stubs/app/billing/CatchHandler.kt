// Stand-in for the action of kotlinx.coroutines' Flow.catch (a `suspend FlowCollector<T>.(Throwable) -> Unit` lambda): what to do with an upstream failure.
package app.billing

import kotlinx.coroutines.flow.FlowCollector

/** Handles the exception that ended an upstream flow; it may emit further values to [collector]. */
fun interface CatchHandler {
    suspend fun handle(collector: FlowCollector<Any?>, cause: Throwable)
}
