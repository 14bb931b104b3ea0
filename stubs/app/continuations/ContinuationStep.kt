// Stand-in for the continuation Firebase Crashlytics' CrashlyticsController chains after data-collection permission (an R8 lambda group; the app builds case 11 only).
package app.continuations

import android.util.Log
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import crashes.CrashlyticsController

/**
 * Sends the cached crash reports of [controller] once app settings have arrived. [kind] is R8's
 * number for this step of its group.
 */
class ContinuationStep(private val controller: CrashlyticsController, private val kind: Int) : SuccessContinuation<Any?, Any?> {
    init {
        require(kind == 11) { "Unknown continuation kind $kind" }
    }

    override fun then(settings: Any?): Task<Any?> {
        // Without settings nothing is sent, but the chain still completes.
        if (settings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports during app startup.")
            return Tasks.forResult(null)
        }
        CrashlyticsController.recordStartupEvents(controller)
        controller.reportingCoordinator.sendReports(null, controller.backgroundWorker.executor)
        controller.unsentReportsHandled.trySetResult(null)
        return Tasks.forResult(null)
    }
}
