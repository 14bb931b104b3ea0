package lists

import io.paperdb.Paper

/** Lists kept in the Paper book named [book], one entry per key. */
class ListStore(private val book: String) {
    /** Stores a copy of list under key, replacing what was there. */
    fun putList(key: String, list: List<*>) {
        // Written as an ArrayList whatever the list's class, so it reads back as one.
        Paper.book(book).write(key, ArrayList(list))
    }
}
