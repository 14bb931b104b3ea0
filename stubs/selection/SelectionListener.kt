// Stand-in for Material's private MaterialBackOrchestrator.BackCallbackDelegate
// (com.google.android.material:material is served, the interface is not public).
package selection

import android.view.View
import com.google.android.material.motion.MaterialBackHandler

/** Starts back-gesture callbacks for a Material component on the API level's own mechanism. */
interface SelectionListener {
    /** startListeningForBackCallbacks: routes back events for [view] to [handler]. */
    fun onSelectionChanged(handler: MaterialBackHandler, view: View, priorityOverlay: Boolean)
}
