package selection

/**
 * Callback of the connection screen's sender/receiver tabs: position is the tab the user
 * opened.
 */
interface TabListener {
    /**
     * position is the index of the opened tab in the tab row.
     */
    fun open(position: Int)
}
