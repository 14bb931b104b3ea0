package com.example.smartswitchaws.fragments

/**
 * Posted by DataSelectionFragment once its pager is set up ([kind] 1): shows the page of the
 * category the screen was opened for (the "category" argument), without a scroll animation.
 */
class CategoryPageRunnable(
    private val fragment: DataSelectionFragment,
    private val category: Int,
    val kind: Int
) : Runnable {

    override fun run() {
        // A posted runnable can run after the fragment has been detached. In that case the pager
        // is left alone.
        if (!fragment.isAdded) {
            return
        }
        fragment.binding.viewPager.setCurrentItem(category, false)
    }
}
