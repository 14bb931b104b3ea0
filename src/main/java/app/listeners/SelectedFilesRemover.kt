/*
 * Removes a batch of files from the shared static clone selection while holding that list's lock,
 * then refreshes the send button label on the main thread. remove() must be called from a
 * coroutine.
 */
package app.listeners

import app.transfer.FileModel
import com.example.smartswitchaws.view.activities.PhoneCloneActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SelectedFilesRemover(private val files: List<FileModel>, private val activity: PhoneCloneActivity) {
    suspend fun remove() {
        synchronized(PhoneCloneActivity.cloneSelectedFiles) {
            PhoneCloneActivity.cloneSelectedFiles.removeAll(files)
        }
        withContext(Dispatchers.Main) {
            SendButtonTextUpdater(activity).update()
        }
    }
}
