// Stand-in for firebase-messaging's package-private WithinAppServiceConnection.BindRequest
// (com.google.firebase:firebase-messaging).
package tasks

import android.content.Intent
import com.google.android.gms.tasks.TaskCompletionSource

/** One intent handed to the bound service; [completionSource] completes once it is handled or times out. */
class ServiceIntentTask(@JvmField val intent: Intent) {
    /**
     * This stub has no timeout, unlike BindRequest, which completes the task itself when its
     * timeout fires.
     */
    @JvmField
    val completionSource = TaskCompletionSource<Void?>()
}
