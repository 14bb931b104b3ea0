/*
 * Logs the removed key and resumes the waiting coroutine with "success". DeleteFileJob compares
 * against that exact string before it updates the gallery.
 */
package app.listeners

import android.util.Log
import com.amplifyframework.core.Consumer
import com.amplifyframework.storage.result.StorageRemoveResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class RemoveSuccessConsumer(private val continuation: Continuation<String>) : Consumer<StorageRemoveResult> {
    override fun accept(result: StorageRemoveResult) {
        Log.i("MyAmplifyApp", "Successfully removed: " + result.key)
        continuation.resume("success")
    }
}
