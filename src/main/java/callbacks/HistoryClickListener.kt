package callbacks

/**
 * Item click callback of the transfer-history list (FileListAdapter2). position is the row's
 * index; type is the list being shown: 0 received files, 1 sent files.
 */
interface HistoryClickListener {
    fun onHistoryClick(position: Int, type: Int)
}
