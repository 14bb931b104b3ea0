package app.transfer

/**
 * Main-thread step after one item was added to or removed from [viewModel]'s selection: publishes
 * a snapshot of the selected files on resultData, which the screen's count and send button follow.
 */
class SingleSelectionRunnable(private val viewModel: SelectionViewModel) : Runnable {
    override fun run() {
        // A copy, so observers never iterate the list the worker coroutines edit.
        val snapshot = synchronized(viewModel.selectedFiles) { ArrayList(viewModel.selectedFiles) }
        // setValue must run on the main thread; ToggleSelectionItem ensures this with
        // withContext(Dispatchers.Main).
        viewModel.resultData.value = snapshot
    }
}
