package app.listeners

/** Opens the file at path from a picker list row (FileListAdapter's item tap). */
interface FileOpenListener {
    /**
     * Called with the row's file path; what opening means is left to the implementer.
     */
    fun open(path: String)
}
