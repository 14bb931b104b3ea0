/*
 * Click handler for the uninstall screen's buttons, chosen by mode. Modes 0 and 1 show the main
 * interstitial through InterstitialAdManager with two UninstallBindingProvider callbacks; mode 1
 * first logs that the user kept the app. Any other mode requires a chosen reason, logs it, and
 * opens the system app-details page for this app.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.example.smartswitchaws.view.activities.UninstallActivity;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import ads.InterstitialAdManager;

import app.util.EventLogger;

public final class UninstallClickListener implements View.OnClickListener {
    public final UninstallActivity activity;
    public final int mode;

    public UninstallClickListener(UninstallActivity uninstallActivity, int mode) {
        this.mode = mode;
        this.activity = uninstallActivity;
    }

    @Override
    public final void onClick(View view) {
        UninstallActivity uninstallActivity = this.activity;
        switch (this.mode) {
            case 0: {
                int initialValue = UninstallActivity.initialValue;
                InterstitialAd interstitialAd = InterstitialAdManager.mainAd;
                String str = InterstitialAdManager.appValueG;
                // Modes 4 and 0 both fall into the provider's navigation branch, so whichever
                // callback the ad manager runs, the user returns to the home screen.
                InterstitialAdManager.showInterstitialWithCallbacks(new UninstallBindingProvider(uninstallActivity, 4), new UninstallBindingProvider(uninstallActivity, 0), uninstallActivity, str, true);
                return;
            }
            case 1: {
                int initialValue = UninstallActivity.initialValue;
                EventLogger eventLogger = new EventLogger(uninstallActivity, 25);
                eventLogger.logEvent("KeepingApp", "uninstall");

                InterstitialAd interstitialAd2 = InterstitialAdManager.mainAd;
                String str2 = InterstitialAdManager.appValueG;
                // Modes 1 and 2 likewise both navigate home, matching the first button.
                InterstitialAdManager.showInterstitialWithCallbacks(new UninstallBindingProvider(uninstallActivity, 1), new UninstallBindingProvider(uninstallActivity, 2), uninstallActivity, str2, true);
                return;
            }
            default:
                // An empty reason stops here with a short toast, so no event is logged and
                // settings are not opened.
                if (uninstallActivity.selectedReason.length() == 0) {
                    Toast makeText = Toast.makeText(uninstallActivity, "Please select a reason to uninstall.", 0);
                    makeText.show();
                    return;
                }
                EventLogger eventLogger2 = new EventLogger(uninstallActivity, 25);
                // The chosen reason text itself is used as the event name.
                eventLogger2.logEvent(uninstallActivity.selectedReason, "uninstall");
                try {
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    // The package URI built from this app's own package name points the settings
                    // page at this app. A missing settings activity is swallowed by the catch.
                    Uri fromParts = Uri.fromParts("package", uninstallActivity.getPackageName(), null);
                    intent.setData(fromParts);
                    uninstallActivity.startActivity(intent);
                    return;
                } catch (Exception unused) {
                    return;
                }
        }
    }
}
