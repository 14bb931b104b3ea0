/*
 * Runnable that hides the toggle icon and the progress layout of the send-data screen and shows
 * its content layout. It touches views, so it must run on the main thread; SendDataOpenCoroutine
 * posts it with branch 9 through runOnUiThread when AnimationState.mediaItems is empty. Branches 0
 * to 8 set the views in the order toggle, progress, content, while 9 and the default set toggle,
 * content, progress. The end state is the same for every branch.
 */
package app.listeners;

import android.view.View;

import com.example.smartswitchaws.view.activities.SendDataActivity;

public final class SendDataVisibilityTask implements Runnable {
    /**
     * binding() is called anew for each view, so the activity's binding must already exist when
     * this runs.
     */
    public final SendDataActivity activity;
    /**
     * Only picks among identical outcomes. Any value, even a negative one or one past 9, leaves
     * toggle and progress gone and content visible.
     */
    public final int branch;

    public SendDataVisibilityTask(SendDataActivity sendDataActivity, int branch) {
        this.branch = branch;
        this.activity = sendDataActivity;
    }

    @Override
    public final void run() {
        // Every branch repeats the same three calls, so a change to the end state has to be made
        // in all eleven of them.
        switch (this.branch) {
            case 0:
                SendDataActivity activity = this.activity;
                // GONE rather than INVISIBLE, so the hidden views give up their layout space.
                activity.binding().toggleIcon.setVisibility(View.GONE);
                activity.binding().progressLayout.setVisibility(View.GONE);
                // contentLayout is made VISIBLE only after both GONE calls in branches 0 to 8.
                activity.binding().contentLayout.setVisibility(View.VISIBLE);
                break;

            // Branches 1 to 8 repeat case 0 exactly; the number makes no difference to the
            // outcome.
            case 1:
                SendDataActivity activity2 = this.activity;
                activity2.binding().toggleIcon.setVisibility(View.GONE);
                activity2.binding().progressLayout.setVisibility(View.GONE);
                activity2.binding().contentLayout.setVisibility(View.VISIBLE);
                break;

            case 2:
                SendDataActivity activity3 = this.activity;
                activity3.binding().toggleIcon.setVisibility(View.GONE);
                activity3.binding().progressLayout.setVisibility(View.GONE);
                activity3.binding().contentLayout.setVisibility(View.VISIBLE);
                break;

            case 3:
                SendDataActivity activity4 = this.activity;
                activity4.binding().toggleIcon.setVisibility(View.GONE);
                activity4.binding().progressLayout.setVisibility(View.GONE);
                activity4.binding().contentLayout.setVisibility(View.VISIBLE);
                break;

            case 4:
                SendDataActivity activity5 = this.activity;
                activity5.binding().toggleIcon.setVisibility(View.GONE);
                activity5.binding().progressLayout.setVisibility(View.GONE);
                activity5.binding().contentLayout.setVisibility(View.VISIBLE);
                break;

            case 5:
                SendDataActivity activity6 = this.activity;
                activity6.binding().toggleIcon.setVisibility(View.GONE);
                activity6.binding().progressLayout.setVisibility(View.GONE);
                activity6.binding().contentLayout.setVisibility(View.VISIBLE);
                break;

            case 6:
                SendDataActivity activity7 = this.activity;
                activity7.binding().toggleIcon.setVisibility(View.GONE);
                activity7.binding().progressLayout.setVisibility(View.GONE);
                activity7.binding().contentLayout.setVisibility(View.VISIBLE);
                break;

            case 7:
                SendDataActivity activity8 = this.activity;
                activity8.binding().toggleIcon.setVisibility(View.GONE);
                activity8.binding().progressLayout.setVisibility(View.GONE);
                activity8.binding().contentLayout.setVisibility(View.VISIBLE);
                break;

            case 8:
                SendDataActivity activity9 = this.activity;
                activity9.binding().toggleIcon.setVisibility(View.GONE);
                activity9.binding().progressLayout.setVisibility(View.GONE);
                activity9.binding().contentLayout.setVisibility(View.VISIBLE);
                break;

            // Here content is shown before progress is hidden. All three calls happen in one
            // main-thread pass, before the next layout, so the different order has no visible
            // effect.
            case 9:
                this.activity.binding().toggleIcon.setVisibility(View.GONE);
                this.activity.binding().contentLayout.setVisibility(View.VISIBLE);
                this.activity.binding().progressLayout.setVisibility(View.GONE);
                break;
            // Values outside 0 to 9, including negatives, reach this default and behave like 9.
            default:
                this.activity.binding().toggleIcon.setVisibility(View.GONE);
                this.activity.binding().contentLayout.setVisibility(View.VISIBLE);
                this.activity.binding().progressLayout.setVisibility(View.GONE);
                break;
        }
    }
}
