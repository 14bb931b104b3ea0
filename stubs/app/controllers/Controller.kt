// Stand-in for viewpager2's package-private FragmentStateAdapter.FragmentMaxLifecycleEnforcer
// (androidx.viewpager2:viewpager2).
package app.controllers

/** Keeps only the current page's fragment RESUMED and the others STARTED. */
interface Controller {
    /** updateFragmentMaxLifecycle: re-applies the rule after a page change ([dataSetChanged] after new data). */
    fun update(dataSetChanged: Boolean)
}
