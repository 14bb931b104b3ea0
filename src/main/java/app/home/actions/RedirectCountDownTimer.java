/*
 * Counts down five seconds while a dialog is shown, then moves from the hosting fragment into the
 * send or receive screen. Each one-second tick schedules a DelayedRunnable that writes the
 * remaining whole seconds into the text view 1.5 seconds later. On finish it starts the activity
 * chosen by userRole, sets the screen transition, dismisses the dialog and finishes the host's
 * activity, in that order.
 */
package app.home.actions;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.TextView;

import com.example.smartswitchaws.view.activities.ReceiverActivity;
import com.example.smartswitchaws.view.activities.SendActivity;

public final class RedirectCountDownTimer extends CountDownTimer {

    public final Dialog dialog;
    public final String userRole;
    public final PeerViewModel host;
    public final TextView textView;

    public RedirectCountDownTimer(TextView textView, PeerViewModel host, String userRole, Dialog dialog) {
        // The countdown runs 5000 ms in total with a tick every 1000 ms, and nothing runs until
        // start() is called.
        super(5000L, 1000L);
        this.textView = textView;
        this.host = host;
        this.userRole = userRole;
        this.dialog = dialog;
    }

    @Override
    public final void onFinish() {
        // If the fragment was detached during the countdown, nothing happens: no activity starts
        // and the dialog stays as it is.
        if (this.host.isAdded()) {
            // Only the exact lowercase "sender" takes the send path. Every other value, "Sender"
            // included, goes to ReceiverActivity, and a null role throws NullPointerException.
            if (this.userRole.equals("sender")) {
                // The send path reads the static PeerViewModel.sharedDevices, while the receive
                // path reads this host's own devices field.
                this.host.startActivity(new Intent(this.host.appContext, SendActivity.class).putExtra("DeviceList", PeerViewModel.sharedDevices).putExtra("user", "Sender"));
                Activity appSettings = this.host.getActivity();
                if (appSettings != null) {
                    // overridePendingTransition is called right after startActivity so that the
                    // transition applies to that launch.
                    appSettings.overridePendingTransition(2130772025, 2130772028);
                }
                Dialog b = this.dialog;
                if (b.isShowing()) {
                    b.dismiss();
                }
                Activity finishingActivity = this.host.getActivity();
                if (finishingActivity != null) {
                    finishingActivity.finish();
                }
                return;
            }
            this.host.startActivity(new Intent(this.host.appContext, ReceiverActivity.class).putExtra("DeviceList", this.host.devices).putExtra("user", "Receiver"));
            Activity transitionActivity = this.host.getActivity();
            if (transitionActivity != null) {
                transitionActivity.overridePendingTransition(2130772025, 2130772028);
            }
            Dialog b2 = this.dialog;
            if (b2.isShowing()) {
                b2.dismiss();
            }
            Activity finishingActivity = this.host.getActivity();
            if (finishingActivity != null) {
                finishingActivity.finish();
            }
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // The 1500 ms delay makes the shown number trail the timer. For example, the tick with
        // 3,998 ms left writes "3" one and a half seconds later.
        new Handler().postDelayed(new DelayedRunnable(this.textView, millisUntilFinished, 0), 1500);
    }
}
