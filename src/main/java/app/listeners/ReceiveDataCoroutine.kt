/*
 * Runs one receive step as a suspend function. It posts a ReceiveStatusRunnable with mode 1 to the
 * UI thread and stores the result of ContactPermissionRequester.isAvailable in the caller's shared
 * BooleanRef. It then switches to the main dispatcher so ConnectionChecker can update the views.
 */
package app.listeners

import app.permissions.ContactPermissionRequester
import com.example.smartswitchaws.view.activities.ReceiveDataActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReceiveDataCoroutine(
    private val activity: ReceiveDataActivity,
    private val connected: Ref.BooleanRef
) {
    suspend fun run() {
        activity.runOnUiThread(
            ReceiveStatusRunnable(
                activity,
                1
            )
        )
        // The BooleanRef is shared with the caller, so the caller can read the result after run
        // returns.
        connected.element = ContactPermissionRequester.isAvailable(activity.applicationContext)
        withContext(Dispatchers.Main) {
            ConnectionChecker(activity).check()
        }
    }
}
