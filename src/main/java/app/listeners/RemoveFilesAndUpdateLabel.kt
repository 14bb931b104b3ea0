/*
 * Does the same locked removal from the shared list as RemoveFilesAndRefresh. Afterwards it
 * rewrites only the send button label, on the main thread.
 */
package app.listeners

import com.example.smartswitchaws.view.activities.PhoneCloneActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RemoveFilesAndUpdateLabel(private val paths: List<Any?>, private val activity: PhoneCloneActivity) {
    suspend fun execute() {
        synchronized(PhoneCloneActivity.sharedItems) { PhoneCloneActivity.sharedItems.removeAll(paths.toList()) }
        withContext(Dispatchers.Main) { UpdateSendButtonText(activity).execute() }
    }
}
