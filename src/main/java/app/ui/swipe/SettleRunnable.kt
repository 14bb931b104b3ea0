/*
 * Runs one of two per-frame jobs, chosen by which constructor built it. In settle mode it re-posts
 * itself on each animation frame while the swipe behavior's drag helper keeps settling. When
 * settling stops, it notifies the dismiss listener, but only if the view was marked as dismissed.
 * In fire-once mode it delivers a lifecycle event to a registry on its first run only, and later
 * runs do nothing.
 */
package app.ui.swipe

import android.view.View
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Lifecycle
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.android.material.behavior.SwipeDismissBehaviorAccess

class SettleRunnable : Runnable {

    /**
     * 0 selects settle mode and 1 selects fire-once mode. Only the constructors set it.
     */
    val mode: Int
    /**
     * Holds the view in settle mode and the registry in fire-once mode; payload holds the behavior
     * or the event respectively.
     */
    val target: Any?
    val payload: Any?
    var handled: Boolean

    /**
     * Fire-once mode: holds a registry + event and guards single dispatch.
     */
    constructor(registry: LifecycleRegistry, event: Lifecycle.Event) {
        mode = 1
        target = registry
        payload = event
        handled = false
    }

    override fun run() {
        when (mode) {
            0 -> {
                val dismissBehavior = payload as SwipeDismissBehavior<*>
                val host = target as View
                val viewDragHelper = SwipeDismissBehaviorAccess.viewDragHelper(dismissBehavior)
                if (viewDragHelper != null && viewDragHelper.continueSettling(true)) {
                    // The same instance is posted again, so settling continues frame by frame
                    // until continueSettling returns false or the helper is null.
                    host.postOnAnimation(this)
                    return
                }
                // In settle mode, handled is the constructor's delivered flag and is never changed
                // here.
                if (handled) {
                    val after = dismissBehavior.listener
                    if (after != null) {
                        after.onDismiss(host)
                    }
                }
            }
            else -> {
                if (!handled) {
                    val registry = target as LifecycleRegistry
                    val event = payload as Lifecycle.Event
                    registry.handleLifecycleEvent(event)
                    // Setting the flag after dispatch makes any later run of this instance do
                    // nothing.
                    handled = true
                }
            }
        }
    }

    /**
     * Settle mode: holds a behavior and its view, and whether the view is dismissed once settling ends.
     */
    constructor(behavior: SwipeDismissBehavior<*>, view: View, delivered: Boolean) {
        mode = 0
        target = view
        payload = behavior
        handled = delivered
    }
}
