package app.listeners

import com.example.smartswitchaws.view.activities.PhoneCloneActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Removes the given items from the shared selection, then refreshes the send button on the main thread
private suspend fun ClearSelectedFilesTask(
    selectedItems: List<ImageItem>,
    activity: PhoneCloneActivity
) {
    // The lock is the shared list itself, so this removal cannot interleave with any other block
    // that locks the same list.
    synchronized(PhoneCloneActivity.sharedItems) {
        PhoneCloneActivity.sharedItems.removeAll(selectedItems.toList())
    }
    // The button is a view, so its text is refreshed on the main thread, after the removal.
    withContext(Dispatchers.Main) {
        RefreshSendButtonText(activity)
    }
}
