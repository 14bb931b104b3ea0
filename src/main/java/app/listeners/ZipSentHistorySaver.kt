package app.listeners

import android.util.Log
import app.models.HistoryEntry
import app.backup.AnimationState
import com.example.smartswitchaws.view.activities.ZipActivity
import io.paperdb.Paper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ZipSentHistorySaver(private val activity: ZipActivity) {

    suspend fun save() {


        try {
            for (i in AnimationState.selectedFiles.indices) {
                // The contacts backup file is left out of the sent history.
                if (AnimationState.selectedFiles[i] != AnimationState.contactsBackupFile) {
                    // Each write has its own catch, so one failed write does not stop the
                    // remaining files.
                    try {
                        val contact = HistoryEntry(AnimationState.selectedFiles[i].path, "Sent")
                        // Each entry is keyed by the current time in milliseconds and holds the
                        // file path.
                        val result = Paper.book("data_history_send_remote")
                            .write(System.currentTimeMillis().toString(), contact)
                        Log.e("TAG", "saveFilesToDb: $result")
                        Log.e("TAG", "saveFilesToDb: ${AnimationState.selectedFiles[i].path}")
                    } catch (ignored: Exception) {
                    }
                }
            }
        } catch (ignored: Exception) {
        }
        // Runs on the main thread even when the loop above failed.
        withContext(
            Dispatchers.Main, SentFilesTask(2, null)

        )
    }
}
