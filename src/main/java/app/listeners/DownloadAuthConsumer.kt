/*
 * Handles the outcome of an auth call on the receive screen, and the mode given at construction
 * picks the behaviour. Mode 0 treats the call as successful and posts status 7 to the UI. It then
 * builds a local Downloaded.zip path under the public Downloads directory, using the activity's
 * key as a path segment, and starts an Amplify Storage download of that key into it. Progress,
 * result and error go to three DownloadCallback instances that share one ViewInsetsHelper. Any
 * other mode casts the payload to AuthException and forwards it to the UI thread.
 */
package app.listeners

import android.os.Environment
import app.async.ViewStyler
import app.backup.DownloadCallback
import app.dispatch.DispatchRunnable
import app.handler.ViewInsetsHelper
import com.amplifyframework.auth.AuthException
import com.amplifyframework.core.Amplify
import com.amplifyframework.core.Consumer
import com.amplifyframework.storage.options.StorageDownloadFileOptions
import com.example.smartswitchaws.view.activities.ReceiveDataActivity
import java.io.File

class DownloadAuthConsumer(private val activity: ReceiveDataActivity, private val mode: Int) :
    Consumer<Any> {
    override fun accept(data: Any) {
        val activity = this.activity
        when (this.mode) {
            0 -> {
                // Status updates touch views, so they are posted through runOnUiThread rather than
                // run on the caller's thread.
                activity.runOnUiThread(ReceiveStatusRunnable(activity, 7))
                val paths = activity.key
                val context = ViewInsetsHelper(activity, 20)
                // The same key serves as both the remote object key passed to downloadFile and a
                // segment of the local file path.
                val file = File(
                    ViewStyler.joinPaths(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                            .getPath(),
                        File.separator,
                        paths,
                        "Downloaded.zip"
                    )
                )
                val storageConfiguration = Amplify.Storage
                val resultOperation = StorageDownloadFileOptions.defaultInstance()
                // The type arguments fix which slot each callback fills: progress, then file
                // result, then StorageException. Go by those and the argument order, not by the
                // variable names.
                val resultProp = DownloadCallback<com.amplifyframework.storage.result.StorageTransferProgress>(context, 0)
                val onError = DownloadCallback<com.amplifyframework.storage.result.StorageDownloadFileResult>(context, 1)
                val onEvent = DownloadCallback<com.amplifyframework.storage.StorageException>(context, 2)
                storageConfiguration.downloadFile(
                    paths,
                    file,
                    resultOperation,
                    resultProp,
                    onError,
                    onEvent
                )
            }

            else -> {
                // Any mode other than 0 assumes the payload is an AuthException, and any other
                // payload type throws ClassCastException here.
                val authException = data as AuthException
                activity.runOnUiThread(DispatchRunnable(13, authException, activity))
            }
        }
    }
}
