package app.listeners

import android.util.Log
import android.widget.Toast
import app.backup.S3File
import com.amplifyframework.core.Consumer
import com.amplifyframework.storage.result.StorageDownloadFileResult
import com.example.smartswitchaws.view.activities.GalleryActivity

/**
 * Success callback of one of GalleryActivity's downloads (DownloadFilesCoroutine): the picture
 * stored under [key] has arrived, so it joins [downloaded] as an S3File(local path, name, key)
 * and the gallery shows the pictures so far. [keys] are all the keys being downloaded; once every
 * one has arrived the user is told.
 */
class DownloadResultCallback(
    private val activity: GalleryActivity,
    private val key: String,
    private val downloaded: ArrayList<Any?>,
    private val keys: ArrayList<*>
) : Consumer<StorageDownloadFileResult> {

    override fun accept(result: StorageDownloadFileResult) {
        Log.i("MyAmplifyApp", "Successfully downloaded: " + result.file.name)
        // The name is the key after its last '/': "photos/a.jpg" gives "a.jpg". A key without '/'
        // is kept whole.
        val picture = S3File(result.file.absolutePath, key.substringAfterLast('/'), key)
        // Amplify calls back off the main thread; the list is only touched on the main thread.
        activity.runOnUiThread {
            downloaded.add(picture)
            // The gallery is redrawn after each arrival, so pictures show as they come.
            activity.showPictures(downloaded)
            // Counts arrivals, not which keys came. The toast shows once, when the list reaches
            // the number of keys. If any download fails, the toast never shows.
            if (downloaded.size == keys.size) {
                Toast.makeText(activity, "Downloaded " + keys.size + " files", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
