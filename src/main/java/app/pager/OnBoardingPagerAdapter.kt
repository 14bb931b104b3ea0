package app.pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * Pages of OnBoardingActivity1's ViewPager: the onboarding fragments, in the order of [pages].
 * Only the page on show is resumed, so a page's onResume tells it that it has come into view.
 */
class OnBoardingPagerAdapter(
    private val pages: ArrayList<Fragment>,
    fragmentManager: FragmentManager
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = pages.size

    override fun getItem(position: Int): Fragment = pages[position]
}
