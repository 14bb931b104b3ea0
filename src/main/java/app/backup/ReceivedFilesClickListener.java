/*
 * Handles clicks on the two views of the unzip completion dialog. Kind 0 dismisses
 * ComparatorUtils.dialog and opens ShowReceivedFilesActivity directly. Any other kind goes through
 * InterstitialAdManager, passing two OpenReceivedFilesAction callbacks that do the same
 * dismiss-and-open with extras added.
 */
package app.backup;

import ads.InterstitialAdManager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.example.smartswitchaws.ComparatorUtils;
import com.example.smartswitchaws.view.activities.ShowReceivedFilesActivity;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public final class ReceivedFilesClickListener implements View.OnClickListener {

    public final Activity activity;
    public final int kind;

    public ReceivedFilesClickListener(Activity activity, int kind) {

        this.kind=kind;
        this.activity=activity;
    }

    @Override
    public final void onClick(View view) {
        if(kind==0){
            // Nothing happens if the dialog is already gone, or if the activity is finishing,
            // which would make a new start pointless.
            if (ComparatorUtils.dialog != null && ComparatorUtils.dialog.isShowing() && !activity.isFinishing()) {
                ComparatorUtils.dialog.dismiss();
                activity.startActivity(new Intent(activity, ShowReceivedFilesActivity.class));
            }
        }
        else {
            InterstitialAd ad = InterstitialAdManager.interstitialAd;
            InterstitialAdManager.showInterstitialWithCallbacks(new OpenReceivedFilesAction(activity, 0), new OpenReceivedFilesAction(activity, 1), activity, InterstitialAdManager.appValueL, true);
        }

    }
}
