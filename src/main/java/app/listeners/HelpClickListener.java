/*
 * Click handler for the help screen's buttons, with one instance per mode. Mode 0 goes back. Mode
 * 1 opens the video guide in an outside viewer. Every other mode opens the local-transfer help
 * screen, tagged with where the user came from. Each guide-opening mode also records an analytics
 * event.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.example.smartswitchaws.view.activities.HelpActivity;
import com.example.smartswitchaws.view.activities.LocalTransferHelpActivity;

import app.backup.AnalyticsKeys;
import app.util.EventLogger;

public final class HelpClickListener implements View.OnClickListener {
    public final HelpActivity activity;
    public final int mode;

    public HelpClickListener(HelpActivity helpActivity, int mode) {
        this.mode = mode;
        this.activity = helpActivity;
    }

    @Override
    public final void onClick(View view) {
        HelpActivity helpActivity = this.activity;
        switch (this.mode) {
            case 0: {
                int initialValue = HelpActivity.initialValue;
                helpActivity.onBackPressed();
                return;
            }
            case 1: {
                int initialValue = HelpActivity.initialValue;
                // A failure to start the viewer, such as no app being able to handle it, is
                // ignored, and the event below is still logged.
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.youtube.com/watch?v=i2rarWAeWds"));
                    helpActivity.startActivity(intent);
                } catch (Exception unused) {
                }
                EventLogger eventLogger = new EventLogger(helpActivity, 25);
                eventLogger.logEvent(AnalyticsKeys.videoGuideOpened, "true");
                return;
            }
            case 2: {
                int initialValue = HelpActivity.initialValue;
                Intent intent2 = new Intent(helpActivity, LocalTransferHelpActivity.class);
                // The user_from extra lets the one help screen tell which guide was chosen; modes
                // 2, 3 and default differ only in this extra and in the event key.
                intent2.putExtra("user_from", "share_nearby");
                helpActivity.startActivity(intent2);
                // The same enter and exit animation pair as the other guide modes, applied right
                // after startActivity so that it affects this transition.
                helpActivity.overridePendingTransition(2130772026, 2130772029);
                EventLogger eventLogger2 = new EventLogger(helpActivity, 25);
                eventLogger2.logEvent(AnalyticsKeys.shareNearbyGuideOpened, "true");
                return;
            }
            case 3: {
                int initialValue = HelpActivity.initialValue;
                Intent intent3 = new Intent(helpActivity, LocalTransferHelpActivity.class);
                intent3.putExtra("user_from", "remote");
                helpActivity.startActivity(intent3);
                helpActivity.overridePendingTransition(2130772026, 2130772029);
                EventLogger eventLogger3 = new EventLogger(helpActivity, 25);
                eventLogger3.logEvent(AnalyticsKeys.remoteGuideOpened, "true");
                return;
            }
            // Every mode other than 0 to 3 lands here, so an unexpected mode opens the phone-clone
            // guide.
            default: {
                int initialValue = HelpActivity.initialValue;
                Intent intent4 = new Intent(helpActivity, LocalTransferHelpActivity.class);
                intent4.putExtra("user_from", "phone_clone");
                helpActivity.startActivity(intent4);
                helpActivity.overridePendingTransition(2130772026, 2130772029);
                EventLogger eventLogger4 = new EventLogger(helpActivity, 25);
                eventLogger4.logEvent(AnalyticsKeys.phoneCloneGuideOpened, "true");
                return;
            }
        }
    }
}
