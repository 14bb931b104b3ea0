// Stand-in for ViewPager2's PageAwareAccessibilityProvider (private inner class of androidx.viewpager2.widget.ViewPager2): page actions for accessibility services.
package pager;

import androidx.viewpager2.widget.ViewPager2;

/** The accessibility provider of {@link #viewPager}; its actions move the pager a page. */
public final class PageAccessibilityProvider {
    public final ViewPager2 viewPager;

    public PageAccessibilityProvider(ViewPager2 viewPager) {
        this.viewPager = viewPager;
    }
}
