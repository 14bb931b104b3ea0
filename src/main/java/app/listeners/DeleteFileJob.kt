/*
 * Removes one stored object through Amplify Storage and, only when removal succeeds, updates the
 * gallery on the main thread. The two callback classes turn Amplify's result into the "success" or
 * "failure" string checked here.
 */
package app.listeners

import android.util.Log
import app.backup.S3File
import com.amplifyframework.core.Amplify
import com.example.smartswitchaws.view.activities.GalleryActivity
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeleteFileJob(private val item: S3File, private val files: ArrayList<Any?>, private val position: Int, private val activity: GalleryActivity) {
    suspend fun execute() {
        // Suspends until the success consumer resumes or the failure handler resumes with "failure".
        val s = suspendCoroutine<String> { continuation ->
            Amplify.Storage.remove(item.origin, RemoveSuccessConsumer(continuation), { e ->
                RemoveFailureConsumer.accept(e)
                // Resuming here after logging means the coroutine does not stay suspended when
                // removal fails.
                continuation.resume("failure")
            })
        }
        if (s == "success") {
            Log.d("delete", s)
            withContext(Dispatchers.Main) { updateGallery(files, position, activity) }
        }
    }
}
