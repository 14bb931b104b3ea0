/*
 * Removes the given items from the shared selection while holding its lock, then switches to the
 * main thread to relabel the send button.
 */
package app.listeners

import com.example.smartswitchaws.view.activities.PhoneCloneActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun ClearAndUpdateCoroutine(
    selectedItems: List<ImageItem>,
    activity: PhoneCloneActivity
) {
    synchronized(PhoneCloneActivity.sharedItems) {
        PhoneCloneActivity.sharedItems.removeAll(selectedItems.toList())
    }
    withContext(Dispatchers.Main) {
        UpdateSendButtonCoroutine(activity)
    }
}
