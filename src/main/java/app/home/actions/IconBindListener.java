/*
 * Sets the label and icon of each tab that a TabLayoutMediator builds for a pager. Each tab takes
 * its text from the adapter's page item at the same position and an icon resource chosen by that
 * position. Both type branches give the same result.
 */
package app.home.actions;

import app.adapter.PageAdapter;
import com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy;
import com.google.android.material.tabs.TabLayout.Tab;
import com.example.smartswitchaws.view.activities.DataSelectionActivity;

public final class IconBindListener implements TabConfigurationStrategy {

    public final int type;
    public final PageAdapter pageAdapter;

    public IconBindListener(PageAdapter pageAdapter, int type) {
        this.type = type;
        this.pageAdapter = pageAdapter;
    }

    @Override
    public final void onConfigureTab(Tab selectionSink, int position) {
        switch (type) {
            case 0:
                // TabLayoutMediator calls this once for each tab whenever it repopulates them. The
                // adapter must therefore return an item with a title for every position it
                // reports, or this line fails.
                selectionSink.setText(pageAdapter.getPageItem(position).title);
                // Only positions 0 to 5 get an icon. With no default case, a seventh page or any
                // later one keeps the text without an icon.
                switch (position) {
                    case 0:
                        selectionSink.setIcon(2131231221);
                        break;
                    case 1:
                        selectionSink.setIcon(2131231337);
                        break;
                    case 2:
                        selectionSink.setIcon(2131231250);
                        break;
                    case 3:
                        selectionSink.setIcon(2131231178);
                        break;
                    case 4:
                        selectionSink.setIcon(2131231134);
                        break;
                    case 5:
                        selectionSink.setIcon(2131231203);
                        break;
                }
                break;
            default:
                boolean tab = DataSelectionActivity.isRunning;
                selectionSink.setText(pageAdapter.getPageItem(position).title);

                // This is the same position-to-icon table as the first branch. A change to one
                // table has to be copied to the other to keep both types alike.
                switch (position) {
                    case 0:
                        selectionSink.setIcon(2131231221);
                        break;
                    case 1:
                        selectionSink.setIcon(2131231337);
                        break;
                    case 2:
                        selectionSink.setIcon(2131231250);
                        break;
                    case 3:
                        selectionSink.setIcon(2131231178);
                        break;
                    case 4:
                        selectionSink.setIcon(2131231134);
                        break;
                    case 5:
                        selectionSink.setIcon(2131231203);
                        break;
                }
        }

    }
}
