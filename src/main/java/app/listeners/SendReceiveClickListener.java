/*
 * Click handler for the phone-clone send/receive screen, with one instance per button chosen by
 * mode. Mode 0 hands back navigation to the back-pressed dispatcher. Modes 1, 2 and any other
 * value each log an analytics event, then open the help screen, the phone-clone screen or the
 * connection picker in receiver mode.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.example.smartswitchaws.view.activities.ActivitySelectConnection;
import com.example.smartswitchaws.view.activities.HelpActivity;
import com.example.smartswitchaws.view.activities.PhoneCloneActivity;
import com.example.smartswitchaws.view.activities.PhoneCloneSendReceive;

import app.backup.AnalyticsKeys;
import app.util.EventLogger;

public final class SendReceiveClickListener implements View.OnClickListener {
    public final PhoneCloneSendReceive receive;
    public final int mode;

    public SendReceiveClickListener(PhoneCloneSendReceive phoneCloneSendReceive, int mode) {
        this.mode = mode;
        this.receive = phoneCloneSendReceive;
    }

    @Override
    public final void onClick(View view) {
        PhoneCloneSendReceive phoneCloneSendReceive = this.receive;
        switch (this.mode) {
            case 0: {
                int initialValue = PhoneCloneSendReceive.initialValue;
                // Going through the dispatcher lets any registered back callbacks run instead of
                // closing the screen directly.
                phoneCloneSendReceive.getOnBackPressedDispatcher().onBackPressed();
                return;
            }
            case 1: {
                int initialValue = PhoneCloneSendReceive.initialValue;
                EventLogger eventLogger = new EventLogger(phoneCloneSendReceive, 25);
                // The event is logged before the screen starts, so it is recorded even if
                // startActivity throws.
                eventLogger.logEvent(AnalyticsKeys.helpOpened, "true ");

                Intent intent = new Intent(phoneCloneSendReceive, HelpActivity.class);
                phoneCloneSendReceive.startActivity(intent);
                return;
            }
            case 2: {
                int initialValue = PhoneCloneSendReceive.initialValue;
                EventLogger eventLogger2 = new EventLogger(phoneCloneSendReceive, 25);
                eventLogger2.logEvent(AnalyticsKeys.phoneCloneOpened, "true ");

                Intent intent2 = new Intent(phoneCloneSendReceive, PhoneCloneActivity.class);
                phoneCloneSendReceive.startActivity(intent2);
                return;
            }
            default: {
                int initialValue = PhoneCloneSendReceive.initialValue;
                EventLogger eventLogger3 = new EventLogger(phoneCloneSendReceive, 25);
                eventLogger3.logEvent(AnalyticsKeys.receiverOpened, "true ");

                Intent intent3 = new Intent(phoneCloneSendReceive, ActivitySelectConnection.class);
                // Marks the connection screen as opened by a phone-clone receiver; apart from this
                // extra, the launch is plain.
                intent3.putExtra("receiver_user", "phone_clone_receiver");
                phoneCloneSendReceive.startActivity(intent3);
                return;
            }
        }
    }
}
