// Stand-in for the nabinbhandari permissions library's Permissions (com.nabinbhandari.android:permissions,
// not served here). It asks Android for the runtime permissions through the calling activity.
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** Checks runtime permissions and requests the missing ones. */
public class Permissions {
    private static final AtomicInteger nextRequest = new AtomicInteger();

    /**
     * Options of the library's rationale and settings dialogs. Callers here pass none, so no
     * dialog is shown before the system's own request.
     */
    public static class Options {
    }

    /**
     * Calls handler.onGranted at once when every permission is already held. Otherwise the missing
     * ones are requested from the user through the activity behind context, and the system's answer
     * decides: onGranted if all were granted, else onDenied with the refused ones. With no activity
     * to ask through, the missing permissions count as refused. rationale and options are the
     * library's dialog texts; callers here pass null for both.
     */
    public static void check(Context context, String[] permissions, String rationale, Options options,
                             PermissionHandler handler) {
        // rationale and options are ignored here; the library shows its rationale dialog when a
        // rationale is given.
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            handler.onGranted();
            return;
        }
        ComponentActivity activity = findActivity(context);
        // Here the missing permissions count as refused, while the library starts its own activity
        // and so can ask from any context.
        if (activity == null) {
            handler.onDenied(context, missing);
            return;
        }
        // A registry entry of its own for this request, dropped again once the answer is in.
        String key = "com.nabinbhandari.android.permissions#" + nextRequest.incrementAndGet();
        @SuppressWarnings("unchecked")
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register(key,
                new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> result) -> {
                    launcher[0].unregister();
                    ArrayList<String> denied = new ArrayList<>();
                    for (String permission : missing) {
                        Boolean granted = result.get(permission);
                        boolean held = granted != null ? granted
                                : ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
                        if (!held) {
                            denied.add(permission);
                        }
                    }
                    if (denied.isEmpty()) {
                        handler.onGranted();
                    } else {
                        handler.onDenied(activity, denied);
                    }
                });
        launcher[0].launch(missing.toArray(new String[0]));
    }

    /** The activity a context belongs to, looking through wrappers; null when there is none. */
    private static ComponentActivity findActivity(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof ComponentActivity) {
                return (ComponentActivity) current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return null;
    }
}
