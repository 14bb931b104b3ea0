/*
 * A Kotlin Function0 handed to the ad manager as a callback. When invoked, it closes the shared
 * completion dialog held in ComparatorUtils and opens ShowReceivedFilesActivity with check=true
 * and showType=unzipped. Both values of kind run the same steps.
 */
package app.backup;

import kotlin.jvm.functions.Function0;

import android.app.Activity;
import android.content.Intent;

import com.example.smartswitchaws.ComparatorUtils;
import com.example.smartswitchaws.view.activities.ShowReceivedFilesActivity;

import kotlin.Unit;

public final class OpenReceivedFilesAction implements Function0<Object> {

    public final Activity activity;
    public final int kind;

    public OpenReceivedFilesAction(Activity activity, int kind) {
        this.kind=kind;
        this.activity=activity;
    }

    @Override
    public final Object invoke() {
        if (kind == 0){
            // Acts only while the shared dialog is still showing, so if both callbacks fire, the
            // second finds it dismissed and starts no second activity.
            if (ComparatorUtils.dialog != null && ComparatorUtils.dialog.isShowing()) {
                ComparatorUtils.dialog.dismiss();
                Intent i = new Intent(activity, ShowReceivedFilesActivity.class);
                i.putExtra("check","true");
                i.putExtra("showType","unzipped");
                activity.startActivity(i);
            }
            // Unit.INSTANCE is what a Kotlin Function0 caller expects for a no-value result.
            return Unit.INSTANCE;
        }
        else {
            if (ComparatorUtils.dialog != null && ComparatorUtils.dialog.isShowing()) {
                ComparatorUtils.dialog.dismiss();
                Intent i = new Intent(activity, ShowReceivedFilesActivity.class);
                i.putExtra("check","true");
                i.putExtra("showType","unzipped");
                activity.startActivity(i);
            }
            return Unit.INSTANCE;
        }
    }
}
