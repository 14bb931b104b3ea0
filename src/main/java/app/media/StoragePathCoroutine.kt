/*
 * Resets the fragment to the external storage root, loads that folder's files, then runs
 * ClearListJob on the main thread.
 */
package app.media

import android.os.Environment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun StoragePathCoroutine(fragment: SelectionAdapterState) {
    fragment.currentPath = Environment.getExternalStorageDirectory().path
    fragment.loadFiles(fragment.currentPath)
    withContext(Dispatchers.Main) {
        ClearListJob(fragment)
    }
}
