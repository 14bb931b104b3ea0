// Stand-in for Navigation 2.4's NavigatorState and the NavController members it reaches
// (androidx.navigation): the served Navigation 2.3.5 does not link a navigator to its controller,
// and keeps the controller's context, host lifecycle and view model to itself.
package androidx.navigation

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import java.util.WeakHashMap

/** The controller a navigator works for: [controller] makes its back stack entries. */
class NavigatorState private constructor(@JvmField val controller: NavController) {
    companion object {
        private val states = WeakHashMap<Navigator<*>, NavigatorState>()

        /**
         * Links every navigator of [controller] to it, as NavController 2.4 does once it has its
         * navigators; a navigator of no linked controller has no state.
         */
        @JvmStatic
        fun attach(controller: NavController) {
            val state = NavigatorState(controller)
            synchronized(states) {
                for (navigator in controller.navigatorProvider.navigators.values) {
                    states[navigator] = state
                }
            }
        }

        internal fun of(navigator: Navigator<*>): NavigatorState =
            synchronized(states) { states[navigator] }
                ?: throw IllegalStateException("$navigator is not linked to a NavController")
    }
}

/** The state of the controller this navigator works for (Navigator.state in Navigation 2.4). */
fun Navigator<*>.getState(): NavigatorState = NavigatorState.of(this)

/** The destination's default arguments overlaid with [args] (package-private in 2.3.5). */
fun NavDestination.addInDefaultArgs(args: Bundle?): Bundle? = this.addInDefaultArgs(args)

/** The controller's context (package-private in 2.3.5). */
val NavController.context: Context
    get() = NavControllerAccess.context(this)

/** The state of the lifecycle that hosts the controller; CREATED while it has none. */
fun NavController.getHostLifecycleState(): Lifecycle.State = NavControllerAccess.hostLifecycleState(this)

/** The view model that keeps the view model stores of the controller's entries, or null. */
val NavController.viewModel: Any?
    get() = NavControllerAccess.viewModel(this)
