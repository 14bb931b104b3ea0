/*
 * Logs a failed Storage removal with its exception. DeleteFileJob calls it before resuming its
 * waiting coroutine with "failure".
 */
package app.listeners

import android.util.Log
import com.amplifyframework.core.Consumer
import com.amplifyframework.storage.StorageException

object RemoveFailureConsumer : Consumer<StorageException> {
    override fun accept(error: StorageException) {
        Log.e("MyAmplifyApp", "Remove failure", error)
    }
}
