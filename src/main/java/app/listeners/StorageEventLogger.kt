/*
 * Logs the outcome of Amplify storage callbacks, with mode picking which event the consumed item
 * stands for: 0 a list failure, 1 transfer progress, 2 a download failure, anything else an upload
 * failure. The item is cast to the type its mode expects, so any other type throws
 * ClassCastException.
 */
package app.listeners

import android.util.Log
import com.amplifyframework.core.Consumer
import com.amplifyframework.storage.StorageException
import com.amplifyframework.storage.result.StorageTransferProgress
import com.example.smartswitchaws.view.activities.MainActivityTest

class StorageEventLogger(private val mode: Int) : Consumer<Any> {
    override fun accept(item: Any) {
        when (mode) {
            0 -> {
                val storageException = item as StorageException
                Log.e("MyAmplifyApp", "List failure", storageException)
            }
            1 -> {
                val progress = item as StorageTransferProgress
                Log.d("MyAmplifyApp", "Fraction completed: " + progress.fractionCompleted)
            }
            2 -> {
                val storageException = item as StorageException
                // Download failures are logged at debug level, not at error level like the other
                // failures.
                Log.d("MyAmplifyApp", "Download Failure", storageException)
            }
            else -> {
                val storageException = item as StorageException
                MainActivityTest.REQUEST_CODE
                Log.e("MyAmplifyApp", "Upload failed", storageException)
            }
        }
    }
}
