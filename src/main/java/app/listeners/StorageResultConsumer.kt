/*
 * Routes Amplify storage and auth callback values to the object held in target, with mode deciding
 * the expected types of target and value and what is done with them. Modes 0 to 2 drive
 * activities: the gallery listing, an upload toast, and the zip screen after an auth error. Modes
 * 3 and up pass a String value to static methods on the AWS S3 operation classes. A mismatch
 * between mode and the actual types throws ClassCastException.
 */
package app.listeners

import android.widget.Toast
import app.async.ViewStyler
import app.listeners.ZipActivityRunnable as ActivityUiUpdate
import com.amplifyframework.auth.AuthException
import com.amplifyframework.core.Consumer
import com.amplifyframework.storage.result.StorageListResult
import com.amplifyframework.storage.result.StorageUploadInputStreamResult
import com.amplifyframework.storage.s3.operation.AWSS3StorageDownloadFileOperation
import com.amplifyframework.storage.s3.operation.AWSS3StorageGetPresignedUrlOperation
import com.amplifyframework.storage.s3.operation.AWSS3StorageListOperation
import com.amplifyframework.storage.s3.operation.AWSS3StorageRemoveOperation
import com.example.smartswitchaws.view.activities.GalleryActivity
import com.example.smartswitchaws.view.activities.MainActivityTest
import com.example.smartswitchaws.view.activities.ZipActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class StorageResultConsumer(private val target: Any, private val mode: Int) : Consumer<Any> {
    override fun accept(value: Any) {
        when (mode) {
            0 -> {
                val listResult = value as StorageListResult
                GalleryActivity.REQUEST_COLUMNS
                // The list result is handled in GlobalScope on the IO dispatcher, so the work is
                // not tied to the activity's lifecycle; the block constructs
                // ListStorageItemsCoroutine from the result and the activity.
                GlobalScope.launch(Dispatchers.IO) {
                    ListStorageItemsCoroutine(listResult, target as GalleryActivity)
                }
            }
            1 -> {
                val uploadResult = value as StorageUploadInputStreamResult
                MainActivityTest.REQUEST_CODE
                // The toast shows the key of the uploaded object.
                Toast.makeText(target as MainActivityTest, "File has Successfully Uploaded:" + uploadResult.key, Toast.LENGTH_SHORT).show()
            }
            2 -> {
                val activity = target as ZipActivity
                val authException = value as AuthException
                ViewStyler.logWithTag("onSignInSuccess Auth Exception: ", authException.message, "TAG")
                try {
                    // ActivityUiUpdate is the import alias for ZipActivityRunnable. It is posted
                    // with mode 0 to the UI thread, and any exception from posting is swallowed.
                    activity.runOnUiThread(ActivityUiUpdate(activity, 0))
                } catch (e: Exception) {}
            }
            // Modes 3 to 5 and the else branch forward target and the String value unchanged, so
            // mode 6 and every higher mode go to the remove operation.
            3 -> AWSS3StorageDownloadFileOperation.a(target as AWSS3StorageDownloadFileOperation, value as String)
            4 -> AWSS3StorageGetPresignedUrlOperation.a(target as AWSS3StorageGetPresignedUrlOperation, value as String)
            5 -> AWSS3StorageListOperation.b(target as AWSS3StorageListOperation, value as String)
            else -> AWSS3StorageRemoveOperation.a(target as AWSS3StorageRemoveOperation, value as String)
        }
    }
}
