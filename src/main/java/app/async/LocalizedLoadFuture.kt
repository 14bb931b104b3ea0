package app.async

import app.listeners.zipFiles
import com.example.smartswitchaws.view.activities.ZipActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Coroutine body that ZipTaskCoroutine launches in the zip screen's lifecycle scope: compresses
 * the selected files into the zip named [path] on the IO dispatcher, after which zipFiles goes
 * on to the upload on the main thread. kind is the number of this body among the app's merged
 * coroutine bodies (the zip screen's is 4) and is not used.
 */
class LocalizedLoadFuture(
    @Suppress("UNUSED_PARAMETER") kind: Int,
    private val activity: ZipActivity,
    private val path: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            zipFiles(activity, path)
        }
    }
}
