/*
 * Logs a phone clone transfer to local history: distinct shared items are appended to the
 * activity's pending files, the list's string form is written as a "Sent" entry in a Paper book,
 * and a history task then runs on the main dispatcher.
 */
package app.listeners

import app.models.HistoryEntry as CloneHistoryEntry
import app.models.TransferFile
import com.example.smartswitchaws.view.activities.PhoneCloneActivity
import io.paperdb.Paper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PhoneCloneHistorySaver(private val activity: PhoneCloneActivity) {

    suspend fun save() {

        if (PhoneCloneActivity.sharedItems.isNotEmpty() && PhoneCloneActivity.sharedItems.size != 0) {
            PhoneCloneActivity.sharedItems.distinct().forEach {
                synchronized(activity.pendingFiles) {
                    activity.pendingFiles.add(
                        TransferFile(
                            it.name,
                            it.path,
                            it.type,
                            it.size
                        )
                    )
                }
            }
            synchronized(activity.pendingFiles) {
                val contact2 = CloneHistoryEntry(activity.pendingFiles.toString(), "Sent")
                // The key is the current time in milliseconds, so two saves within one millisecond
                // overwrite each other.
                Paper.book("data_history_phone_clone")
                    .write(System.currentTimeMillis().toString(), contact2)
            }
        }

        withContext(
            Dispatchers.Main, CloneHistoryTask(activity, null)
        )
    }
}
