// Stand-in for datatransport's private SQLiteEventStore.Function<T, U> (obfuscated C3.f;
// com.google.android.datatransport:transport-runtime).
package C3

/** One step the event store runs inside a database transaction or over a cursor. */
interface f_2 {
    /** The step's result for [input] (a database or a cursor). */
    fun apply(input: Any?): Any?
}
