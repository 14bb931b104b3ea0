package app.backup;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.example.smartswitchaws.view.activities.NewPermissionsActivity;

/**
 * "Setting" button of the storage-permission-denied dialog: closes the dialog and opens this
 * app's page in the system settings, where the permission can be granted. kind 1 is the
 * NewPermissionsActivity dialog, the only one there is.
 */
public final class FinishClickListener implements DialogInterface.OnClickListener {

    public final NewPermissionsActivity activity;
    public final int kind;

    public FinishClickListener(NewPermissionsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is not checked: any button this listener is set on opens settings.
        dialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package: URI names the app whose details page opens, here this app's own package, with
        // no fragment.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
