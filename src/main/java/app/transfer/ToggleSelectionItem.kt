package app.transfer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Body of [SelectionViewModel.toggleSelection]: unlike [AddOrRemoveSelectionItem] it keeps one
 * entry per path, so ticking an item that is already selected (select-all over a partly picked
 * list) adds nothing, and unticking removes every entry with that path.
 */
class ToggleSelectionItem(
    private val viewModel: SelectionViewModel,
    private val file: FileModel,
    private val selected: Boolean,
) {
    suspend fun run() {
        // The presence check and the edit share one lock, so two toggles of the same path cannot
        // both find it absent and add it twice.
        synchronized(viewModel.selectedFiles) {
            val present = viewModel.selectedFiles.any { it.path == file.path }
            if (selected) {
                if (!present) {
                    viewModel.selectedFiles.add(file)
                }
            } else if (present) {
                viewModel.selectedFiles.removeAll { it.path == file.path }
            }
        }
        // The lock is released before switching threads; the snapshot takes it again on the main
        // thread.
        withContext(Dispatchers.Main) {
            SingleSelectionRunnable(viewModel).run()
        }
    }
}
