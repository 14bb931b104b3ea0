/*
 * Leaves the receiver screen. It dismisses the dialog if it is still showing, closes the
 * activity's socket if it is connected, opens the data-selection screen and finishes the receiver.
 * Both branches take the same steps, and checked exceptions leave invoke through sneakyThrow.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;

import com.example.smartswitchaws.view.activities.DataSelectionActivity;
import com.example.smartswitchaws.view.activities.ReceiverActivity;

import java.net.Socket;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class ReceiverExitAction implements Function0 {
    public final Dialog dialog;
    public final ReceiverActivity activity;
    public final int branch;

    public ReceiverExitAction(Dialog dialog, ReceiverActivity receiverActivity, int branch) {
        this.branch = branch;
        this.dialog = dialog;
        this.activity = receiverActivity;
    }

    @Override
    public final Object invoke() {
        try {
            Unit unit = Unit.INSTANCE;
            ReceiverActivity activity2 = this.activity;
            Dialog dialog2 = this.dialog;
            switch (this.branch) {
                case 0:
                    // Dismiss is skipped once the activity is finishing or destroyed, since its
                    // window may already be gone; a dialog that is not showing is left alone.
                    if (dialog2.isShowing() && !activity2.isFinishing() && !activity2.isDestroyed()) dialog2.dismiss();

                    Socket socket = activity2.socket;
                    // Closing a connected socket can throw IOException. It then escapes through
                    // the catch below, and the data-selection screen is not started.
                    if (socket != null && socket.isConnected()) socket.close();

                    activity2.startActivity(new Intent(activity2, DataSelectionActivity.class));
                    // Finishing after the start removes the receiver from the back stack.
                    activity2.finish();
                    break;

                default:
                    if (dialog2.isShowing() && !activity2.isFinishing() && !activity2.isDestroyed()) dialog2.dismiss();

                    Socket socket2 = activity2.socket;
                    if (socket2 != null && socket2.isConnected()) socket2.close();

                    activity2.startActivity(new Intent(activity2, DataSelectionActivity.class));
                    activity2.finish();
                    break;

            }
            return unit;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (e.g. from Socket.close) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
