// Stand-in for an R8-merged Runnable of androidx.core's ActivityRecreator lambdas (androidx.core:core).
package runners

import android.app.Application
import recreation.RecreateCallbacks

/**
 * One of the recreate steps posted to the main thread, picked by [kind]: 6 hands the token
 * ([second]) to the callbacks ([first]); 7 unregisters the callbacks ([second]) from the
 * application ([first]) once the relaunch is done.
 */
class PairRunnable(private val kind: Int, private val first: Any?, private val second: Any?) : Runnable {
    override fun run() {
        when (kind) {
            6 -> (first as RecreateCallbacks).currentlyRecreatingToken = second
            else -> (first as Application).unregisterActivityLifecycleCallbacks(second as Application.ActivityLifecycleCallbacks)
        }
    }
}
