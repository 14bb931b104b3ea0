package app.models

/**
 * One transfer-history record as the Paper books (data_history, data_history_send, ...) store
 * it: the file's path and whether it was "Sent" or "Received". The model keeps a process-wide
 * list of the entries of the transfer in progress in [entryList].
 */
data class HistoryEntry(
    val path: String?,
    val status: String,
) {
    /** The path under the name the history lists use. */
    val filePath: String?
        get() = path

    companion object {
        /** Entries of the transfer in progress; emptied when a new transfer is received. */
        @JvmField
        val entryList: MutableList<HistoryEntry> = ArrayList()
    }
}
