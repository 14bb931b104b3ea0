package app.backup

import android.util.Log
import app.dispatch.DispatchRunnable
import app.handler.ViewInsetsHelper
import app.listeners.ContactsLoader
import app.listeners.ProgressUpdater
import com.amplifyframework.core.Consumer
import com.amplifyframework.storage.StorageException
import com.amplifyframework.storage.result.StorageDownloadFileResult
import com.amplifyframework.storage.result.StorageTransferProgress
import com.example.smartswitchaws.view.activities.ReceiveDataActivity

/**
 * The callbacks of ReceiveDataActivity's Amplify.Storage.downloadFile, one instance per slot ([T]
 * is what that slot reports); [holder] is the screen's sign-in callback (ViewInsetsHelper kind 20,
 * whose target is the activity).
 * - 0: progress, shown as a percentage on the screen.
 * - 1: the zip has arrived; it is unpacked into Downloads and its contacts restored
 *   (ContactsLoader).
 * - 2: the download failed (an unknown key too): the user is told and the screen closes
 *   (DispatchRunnable kind 14).
 */
class DownloadCallback<T : Any>(private val holder: ViewInsetsHelper, private val kind: Int) : Consumer<T> {

    override fun accept(value: T) {
        val activity = holder.target as ReceiveDataActivity
        // Each slot casts value to its own type, so a value of another type throws
        // ClassCastException; any kind besides 0 and 1 is the failure slot.
        when (kind) {
            0 -> {
                val progress = value as StorageTransferProgress
                // runOnUiThread runs the update at once on the main thread, and otherwise posts it
                // there.
                activity.runOnUiThread(ProgressUpdater(progress.fractionCompleted, activity))
            }

            1 -> {
                val result = value as StorageDownloadFileResult
                Log.e("TAG", "Download completed: " + result.file.absolutePath)
                ContactsLoader(activity, result.file.absolutePath).load()
            }

            else -> {
                val error = value as StorageException
                Log.e("TAG", "Download failed", error)
                // The error is shown and the screen closed on the main thread.
                activity.runOnUiThread(DispatchRunnable(14, error, activity))
            }
        }
    }
}
