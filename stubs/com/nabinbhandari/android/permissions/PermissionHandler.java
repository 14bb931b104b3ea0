// Stand-in for the nabinbhandari permissions library's PermissionHandler
// (com.nabinbhandari.android:permissions, not served here).
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;

/** What to do once Permissions.check knows whether the permissions are held. */
public abstract class PermissionHandler {

    /** Every permission asked for is granted. */
    public abstract void onGranted();

    /**
     * Some permissions were refused; the list holds them. As in the library, the default tells the
     * user with a short toast.
     */
    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
        if (context != null) {
            Toast.makeText(context, "Permission Denied.", Toast.LENGTH_SHORT).show();
        }
    }
}
