// Stand-in for datatransport's private SQLiteEventStore.Function<T, U>
// (com.google.android.datatransport:transport-runtime).
package app.eventstore

/** One step the event store runs inside a database transaction or over a cursor. */
interface EventSource {
    /** The step's result for [input] (a database or a cursor). */
    fun apply(input: Any?): Any?
}
