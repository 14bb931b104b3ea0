/*
 * Removes the given paths from the shared item list while holding that list's lock. It then
 * refreshes the phone clone screen on the main thread.
 */
package app.listeners

import com.example.smartswitchaws.view.activities.PhoneCloneActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RemoveFilesAndRefresh(private val paths: List<Any?>, private val activity: PhoneCloneActivity) {
    suspend fun execute() {
        synchronized(PhoneCloneActivity.sharedItems) { PhoneCloneActivity.sharedItems.removeAll(paths.toList()) }
        withContext(Dispatchers.Main) { UpdatePhoneCloneUi(activity).update() }
    }
}
