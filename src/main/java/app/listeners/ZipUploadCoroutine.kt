/*
 * Uploads a zip file named after the key, found at the external storage root, to Amplify Storage
 * under that same key with default options.
 */
package app.listeners

import android.os.Environment
import app.utils.UploadEventConsumer
import com.amplifyframework.core.Amplify
import com.amplifyframework.storage.options.StorageUploadFileOptions
import com.example.smartswitchaws.view.activities.ZipActivity
import java.io.File

class ZipUploadCoroutine(private val activity: ZipActivity, private val key: String) {
    fun upload() {

        val f = File(
            Environment.getExternalStorageDirectory().path + File.separator + key + ".zip"
        )
        val callback = ZipSignInCallback(key, activity)
        // Amplify takes progress, success and error consumers in that order; all three here wrap
        // one sign-in callback and differ only by index 0, 1 or 2.
        Amplify.Storage.uploadFile(
            key,
            f,
            StorageUploadFileOptions.defaultInstance(),
            UploadEventConsumer(callback, 0),
            UploadEventConsumer(callback, 1),
            UploadEventConsumer(callback, 2)
        )
    }
}
