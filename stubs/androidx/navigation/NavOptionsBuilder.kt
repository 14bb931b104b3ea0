// Stand-in for Navigation's NavOptionsBuilder DSL (androidx.navigation, navigation-common-ktx 2.4+):
// the served Navigation is 2.3.5 (pinned by Amplify), which has only NavOptions.Builder.
package androidx.navigation

import androidx.annotation.AnimRes
import androidx.annotation.AnimatorRes
import androidx.annotation.IdRes

/** Collects navigation options in the Kotlin DSL form; [build] turns them into NavOptions. */
class NavOptionsBuilder {
    /** Whether the destination replaces itself when it is already on top. */
    var launchSingleTop = false

    private val builder = NavOptions.Builder()
    private var popUpToId = -1
    private var popUpToInclusive = false

    /**
     * Whether the entries popped by popUpTo keep their state for a later return. NavOptions of
     * Navigation 2.3.5 cannot carry it, so it is kept here for whoever reads the builder.
     */
    var popUpToSaveState = false
        private set

    /** Sets the four animations of this navigation. */
    fun anim(animBuilder: AnimBuilder.() -> Unit) {
        val anim = AnimBuilder().apply(animBuilder)
        builder.setEnterAnim(anim.enter).setExitAnim(anim.exit)
            .setPopEnterAnim(anim.popEnter).setPopExitAnim(anim.popExit)
    }

    /** Pops the back stack up to destination [id] (kept unless inclusive) before navigating. */
    fun popUpTo(@IdRes id: Int, popUpToBuilder: PopUpToBuilder.() -> Unit = {}) {
        val popUpTo = PopUpToBuilder().apply(popUpToBuilder)
        popUpToId = id
        popUpToInclusive = popUpTo.inclusive
        popUpToSaveState = popUpTo.saveState
    }

    /** The options collected so far. */
    fun build(): NavOptions =
        builder.setLaunchSingleTop(launchSingleTop).setPopUpTo(popUpToId, popUpToInclusive).build()
}

/** The animation resources of one navigation; -1 means none. */
class AnimBuilder {
    @AnimRes @AnimatorRes
    var enter = -1

    @AnimRes @AnimatorRes
    var exit = -1

    @AnimRes @AnimatorRes
    var popEnter = -1

    @AnimRes @AnimatorRes
    var popExit = -1
}

/** How far popUpTo pops: [inclusive] pops the destination too; [saveState] keeps the popped state. */
class PopUpToBuilder {
    var inclusive = false
    var saveState = false
}
