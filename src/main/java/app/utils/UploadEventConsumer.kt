package app.utils

import android.util.Log
import app.listeners.ProgressUpdater
import app.listeners.ZipActivityRunnable
import app.listeners.ZipSignInCallback
import app.tasks.TaskRunnable
import com.amplifyframework.core.Consumer
import com.amplifyframework.storage.StorageException
import com.amplifyframework.storage.result.StorageTransferProgress
import com.amplifyframework.storage.result.StorageUploadFileResult

/**
 * One of the three handlers of the zip upload, chosen by kind, for the upload of callback.key
 * from callback.activity: 0 progress (StorageTransferProgress → progress bar and percent), 1
 * success (StorageUploadFileResult → uploaded screen, local zip removed), 2 failure
 * (StorageException → message and the screen closes). The results arrive off the main thread,
 * so each UI step is posted to it.
 */
class UploadEventConsumer<T : Any>(private val callback: ZipSignInCallback, private val kind: Int) : Consumer<T> {
    /**
     * value's type must match kind, or the cast throws ClassCastException.
     */
    override fun accept(value: T) {
        val activity = callback.activity
        when (kind) {
            0 -> {
                val progress = value as StorageTransferProgress
                // The fraction, from 0 to 1, is passed on unchanged. This runs once per progress
                // event, so each event posts one UI step.
                activity.runOnUiThread(ProgressUpdater(activity, progress.fractionCompleted))
            }

            1 -> {
                val result = value as StorageUploadFileResult
                Log.e("TESTTAG", "onFileUploadSuccess: " + result.key)
                // The key the storage reports and the key the upload asked for are both handed on.
                activity.runOnUiThread(TaskRunnable(activity, result.key, callback.key, 3))
            }

            else -> {
                val error = value as StorageException
                Log.e("TESTTAG", "onFileUploadFailure: " + error.message, error)
                // The failure is logged with its stack trace before the screen is told.
                activity.runOnUiThread(ZipActivityRunnable(activity, 2))
            }
        }
    }
}
