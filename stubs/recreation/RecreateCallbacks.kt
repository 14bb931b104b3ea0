// Stand-in for androidx.core's private ActivityRecreator.LifecycleCheckCallbacks (androidx.core:core).
package recreation

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Watches the activity being recreated: once it has been destroyed without having started again,
 * its pause queues the stop the relaunch needs ([RecreateSupport.queueOnStopIfNecessary]).
 */
class RecreateCallbacks(activity: Activity) : Application.ActivityLifecycleCallbacks {
    /** The window token of the activity being recreated; set by the posted step, cleared once its stop is queued. */
    @JvmField
    var currentlyRecreatingToken: Any? = null

    private var activity: Activity? = activity
    private val recreatingHashCode = activity.hashCode()
    private var started = false
    private var destroyed = false
    private var stopQueued = false

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityStarted(activity: Activity) {
        if (this.activity === activity) {
            started = true
        }
    }

    override fun onActivityResumed(activity: Activity) = Unit

    override fun onActivityPaused(activity: Activity) {
        if (destroyed && !stopQueued && !started &&
            RecreateSupport.queueOnStopIfNecessary(currentlyRecreatingToken, recreatingHashCode, activity)
        ) {
            stopQueued = true
            currentlyRecreatingToken = null
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivityDestroyed(activity: Activity) {
        if (this.activity === activity) {
            this.activity = null
            destroyed = true
        }
    }
}
