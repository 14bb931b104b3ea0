package callbacks

/**
 * Selection listener of the received/sent file list (FileListAdapter2): onActionChanged reports
 * the row at position whose action changed to action, onActionSelected a row's action being
 * chosen.
 */
interface ActionListener {
    fun onActionChanged(position: Int, action: Int)

    fun onActionSelected(position: Int)
}
