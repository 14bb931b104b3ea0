package app.transfer

/**
 * Main-thread step after many items were selected or unselected at once (select all, clear all):
 * publishes a snapshot of the selected files on resultData like [SingleSelectionRunnable], and on
 * errorData too, which the pages that show check marks observe to redraw their lists, since a
 * batch can change items they are not showing the tap of.
 */
class BatchSelectionRunnable(private val viewModel: SelectionViewModel) : Runnable {
    override fun run() {
        // The copy is taken under the list's lock. Both LiveData get this same copy, which the
        // workers cannot change.
        val snapshot = synchronized(viewModel.selectedFiles) { ArrayList(viewModel.selectedFiles) }
        viewModel.resultData.value = snapshot
        // setValue must be called on the main thread.
        viewModel.errorData.value = snapshot
    }
}
