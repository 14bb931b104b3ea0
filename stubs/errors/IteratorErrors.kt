// Stand-in for a throw helper R8 synthesized when it removed androidx.core's ShortcutInfoChangeListener
// (no implementation was kept), leaving the listener loop of ShortcutManagerCompat.addDynamicShortcuts.
package errors

/** Errors for listener loops whose listener type no longer exists. */
object IteratorErrors {
    /**
     * The error the loop body raises for the iterator's next listener: a null entry cannot be
     * called (NullPointerException); any other entry is not a shortcut listener (ClassCastException).
     */
    @JvmStatic
    fun errorFor(iterator: Iterator<Any?>): Throwable {
        val listener = iterator.next()
        return if (listener == null) {
            NullPointerException("Shortcut listener is null")
        } else {
            ClassCastException("${listener.javaClass.name} is not a ShortcutInfoChangeListener")
        }
    }
}
