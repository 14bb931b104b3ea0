/*
 * Click listener for the explore-device screen that routes a tap by branch. Branch 0 calls the
 * activity's performAction, and every other value acts like the back button by calling
 * onBackPressed.
 */
package app.listeners;

import android.view.View;

import com.example.smartswitchaws.view.activities.ExploreDeviceActivity;

public final class ExploreDeviceClickListener implements View.OnClickListener {
    public final ExploreDeviceActivity activity;
    public final int branch;

    public ExploreDeviceClickListener(ExploreDeviceActivity exploreDeviceActivity, int branch) {
        this.branch = branch;
        this.activity = exploreDeviceActivity;
    }

    @Override
    public final void onClick(View view) {
        ExploreDeviceActivity activity = this.activity;
        switch (this.branch) {
            case 0:
                activity.performAction();
                break;

            default:
                activity.onBackPressed();
                break;

        }
    }
}
