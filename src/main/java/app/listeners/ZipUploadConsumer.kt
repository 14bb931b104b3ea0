/*
 * Responds to a fetched auth session by running UI update 1 for the zip screen on the main thread
 * and then starting the zip upload in an IO coroutine; the session itself is never read.
 */
package app.listeners

import app.listeners.ZipActivityRunnable as ActivityUiUpdate
import com.amplifyframework.auth.AuthSession
import com.amplifyframework.core.Consumer
import com.example.smartswitchaws.view.activities.ZipActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ZipUploadConsumer (
    private val activity: ZipActivity,
    private val zipPath: String
) : Consumer<AuthSession> {

    override fun accept(session: AuthSession) {

        activity.runOnUiThread(ActivityUiUpdate(activity , 1))


        // The coroutine uses a new scope with no parent, so the upload is not tied to the
        // activity's lifecycle.
        CoroutineScope(Dispatchers.IO).launch {
            ZipUploadCoroutine(activity ,  zipPath).upload() }
    }
}
