/*
 * Supplies the fragments for a two-page ViewPager2 through the activity's fragment manager and
 * lifecycle. Type 0, and any value other than 1, gives a monthly-plan page and a yearly-plan page.
 * Type 1 gives a share-source page and a share-status page.
 */
package app.home.actions;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class OnboardingPagerAdapter extends FragmentStateAdapter {

    public final int type;

    public OnboardingPagerAdapter(FragmentActivity appSettings, int i) {
        super(appSettings.getSupportFragmentManager(), appSettings.getLifecycle());
        this.type = i;
    }

    @Override
    public final int getItemCount() {
        switch (this.type) {
            case 0:
                // Every type reports 2 pages, so the pager only asks createFragment for positions
                // 0 and 1.
                return 2;
            case 1:
                return 2;
            default:
                return 2;
        }
    }

    @Override
    public final Fragment createFragment(int i) {
        switch (this.type) {
            case 0:
                if (i == 0) {
                    return new MonthlyPlanFragment();
                }
                if (i == 1) {
                    return new YearlyPlanFragment();
                }
                // This is only reached by a position outside 0 and 1, which the item count of 2
                // keeps the pager from asking for.
                throw new IllegalArgumentException("Invalid position");
            case 1:
                // Only position 1 gives ShareStatusFragment. Position 0, or any other value, gives
                // ShareSourceFragment; for example, i = 2 makes i != 1 true.
                return (i == 0 || i != 1) ? new ShareSourceFragment() : new ShareStatusFragment();
            default:
                if (i == 0) {
                    return new MonthlyPlanFragment();
                }
                if (i == 1) {
                    return new YearlyPlanFragment();
                }
                throw new IllegalArgumentException("Invalid position");
        }
    }
}
