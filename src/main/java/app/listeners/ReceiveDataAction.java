/*
 * Callbacks for the receive screen's exit actions, chosen by kind. Kinds 0 and 1 log a success
 * event, open home with a from=success extra, post true to the shared transferFinished live data
 * and finish. Kinds 2 and 3 open the history screen with a navigation extra, log that event and
 * finish. Kind 4 and any higher value dismiss the dialog when it is safe to, open home without
 * extras, post the same flag, finish and then log. Every case returns Unit.
 */
package app.listeners;

public final class ReceiveDataAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final com.example.smartswitchaws.view.activities.ReceiveDataActivity activity;

    public ReceiveDataAction(
            com.example.smartswitchaws.view.activities.ReceiveDataActivity receiveDataActivity,
            int i) {
        this.kind = i;
        this.activity = receiveDataActivity;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        com.example.smartswitchaws.view.activities.ReceiveDataActivity receiveDataActivity = this.activity;
        // Kinds run in identical pairs, so 0 and 1 are interchangeable, as are 2 and 3, and 4 and
        // the default.
        switch (this.kind) {
            case 0:
                int keyCode = com.example.smartswitchaws.view.activities.ReceiveDataActivity.DEFAULT_KEY_CODE;
                new app.util.EventLogger(receiveDataActivity, 25).logEvent(app.backup.AnalyticsKeys.RECEIVE_SUCCESS_HOME, "true");
                receiveDataActivity.startActivity(
                        new android.content.Intent(receiveDataActivity, com.example.smartswitchaws.view.activities.HomeActivity.class).putExtra("from", "success"));
                // postValue queues the update for the main thread, so observers receive true after
                // this callback returns rather than during it.
                app.backup.AnimationState.transferFinished.postValue(Boolean.TRUE);
                receiveDataActivity.finish();
                return unit;
            case 1:
                int keyCode2 = com.example.smartswitchaws.view.activities.ReceiveDataActivity.DEFAULT_KEY_CODE;
                new app.util.EventLogger(receiveDataActivity, 25).logEvent(app.backup.AnalyticsKeys.RECEIVE_SUCCESS_HOME, "true");
                final android.content.Intent intent = new android.content.Intent(receiveDataActivity, com.example.smartswitchaws.view.activities.HomeActivity.class).putExtra("from", "success");
                receiveDataActivity.startActivity(intent);
                app.backup.AnimationState.transferFinished.postValue(Boolean.TRUE);
                receiveDataActivity.finish();
                return unit;
            case 2:
                int keyCode3 = com.example.smartswitchaws.view.activities.ReceiveDataActivity.DEFAULT_KEY_CODE;
                // Both history kinds pass the same navigation extra value, and the event is logged
                // only after the new screen has been started.
                receiveDataActivity.startActivity(new android.content.Intent(receiveDataActivity, com.example.smartswitchaws.view.activities.HistoryScreen.class).putExtra("navigation", "RemoteTransfer"));
                new app.util.EventLogger(receiveDataActivity, 25).logEvent(app.backup.AnalyticsKeys.RECEIVE_HISTORY_OPENED, "true");
                receiveDataActivity.finish();
                return unit;
            case 3:
                int keyCode4 = com.example.smartswitchaws.view.activities.ReceiveDataActivity.DEFAULT_KEY_CODE;
                receiveDataActivity.startActivity(new android.content.Intent(receiveDataActivity, com.example.smartswitchaws.view.activities.HistoryScreen.class).putExtra("navigation", "RemoteTransfer"));
                new app.util.EventLogger(receiveDataActivity, 25).logEvent(app.backup.AnalyticsKeys.RECEIVE_HISTORY_OPENED, "true");
                receiveDataActivity.finish();
                return unit;
            case 4:
                android.app.Dialog dialog = receiveDataActivity.dialog;
                // dismiss runs only when a dialog exists, is showing, and the activity is neither
                // finishing nor destroyed.
                if (dialog != null && dialog.isShowing() && !receiveDataActivity.isFinishing() && !receiveDataActivity.isDestroyed()) {
                    dialog.dismiss();
                }
                // Unlike kinds 0 and 1, this intent carries no from extra, so the home screen
                // cannot tell this path apart by that extra.
                receiveDataActivity.startActivity(new android.content.Intent(receiveDataActivity, com.example.smartswitchaws.view.activities.HomeActivity.class));
                app.backup.AnimationState.transferFinished.postValue(Boolean.TRUE);
                receiveDataActivity.finish();
                // Logging comes after finish here; finish only requests that the activity close,
                // so it is still usable as the logger's context.
                new app.util.EventLogger(receiveDataActivity, 25).logEvent(app.backup.AnalyticsKeys.RECEIVE_HOME_OPENED, "true");
                return unit;
            default:
                android.app.Dialog dialog2 = receiveDataActivity.dialog;
                if (dialog2 != null && dialog2.isShowing() && !receiveDataActivity.isFinishing() && !receiveDataActivity.isDestroyed()) {
                    dialog2.dismiss();
                }
                receiveDataActivity.startActivity(new android.content.Intent(receiveDataActivity, com.example.smartswitchaws.view.activities.HomeActivity.class));
                app.backup.AnimationState.transferFinished.postValue(Boolean.TRUE);
                receiveDataActivity.finish();
                new app.util.EventLogger(receiveDataActivity, 25).logEvent(app.backup.AnalyticsKeys.RECEIVE_HOME_OPENED, "true");
                return unit;
        }
    }
}
