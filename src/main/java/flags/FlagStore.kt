package flags

import io.paperdb.Paper

/** Boolean flags kept in the Paper book named [book], one entry per key. */
class FlagStore(private val book: String) {
    /** Stores value under key, replacing what was there. */
    fun put(key: String, value: Boolean) {
        // Each call opens the book by name, so instances with the same name share entries.
        Paper.book(book).write(key, value)
    }
}
