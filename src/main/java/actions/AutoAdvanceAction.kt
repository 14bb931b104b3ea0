package actions

import com.example.smartswitchaws.view.activities.OnboardingActivity

/**
 * OnboardingActivity's auto-advance ([kind] 10): posted 3 s after the screen resumes, it turns to
 * the next page and posts itself again, until the last page is reached. onPause removes it.
 */
class AutoAdvanceAction(
    private val activity: OnboardingActivity,
    val kind: Int
) : Runnable {

    override fun run() {
        // A finishing screen stops the chain without touching its pager.
        if (activity.isFinishing) {
            return
        }
        val pager = activity.binding.viewPager
        // No adapter counts as zero pages, which ends the chain at once.
        val pageCount = pager.adapter?.count ?: 0
        val next = pager.currentItem + 1
        if (next < pageCount) {
            pager.setCurrentItem(next, true)
            // Reposts only after a page turn. With 3 pages, on index 2 next is 3, so nothing is
            // posted.
            activity.handler.postDelayed(this, DELAY_MS)
        }
    }

    companion object {
        /** Time each page stays before the next one is shown. */
        const val DELAY_MS = 3000L
    }
}
