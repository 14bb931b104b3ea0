/*
 * Click handler for the connection-selection screen, with its behaviour fixed by the kind given at
 * construction. Kind 0 runs a permission check and then continues through a refresh action built
 * with kind 2. Kind 1 opens the help screen and logs that event. Any other value behaves like
 * pressing back.
 */
package app.listeners;

import android.os.Build;

public final class ConnectionClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final com.example.smartswitchaws.view.activities.ActivitySelectConnection activity;

    public ConnectionClickListener(
            com.example.smartswitchaws.view.activities.ActivitySelectConnection activitySelectConnection,
            int i) {
        this.kind = i;
        this.activity = activitySelectConnection;
    }

    @Override
    public final void onClick(android.view.View view) {
        com.example.smartswitchaws.view.activities.ActivitySelectConnection activitySelectConnection = this.activity;
        switch (this.kind) {
            case 0:
                String tag = com.example.smartswitchaws.view.activities.ActivitySelectConnection.TAG;
                // On API 33 and above the nearby-Wi-Fi permission is requested along with the two
                // location permissions. Older releases get only the location pair, because that
                // permission does not exist before API 33.
                String[] permissions = Build.VERSION.SDK_INT >= 33
                        ? new String[]{"android.permission.NEARBY_WIFI_DEVICES", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"}
                : new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
                com.nabinbhandari.android.permissions.Permissions.check(activitySelectConnection, permissions, null, null, new app.home.actions.ContactsRefreshAction(activitySelectConnection, 2));
                break;
            case 1:
                String tag2 = com.example.smartswitchaws.view.activities.ActivitySelectConnection.TAG;
                activitySelectConnection.startActivity(new android.content.Intent(activitySelectConnection, com.example.smartswitchaws.view.activities.HelpActivity.class));
                new app.util.EventLogger(activitySelectConnection, 25).logEvent(app.backup.AnalyticsKeys.CONNECTION_HELP_OPENED, "true");
                break;
            default:
                String tag3 = com.example.smartswitchaws.view.activities.ActivitySelectConnection.TAG;
                // Delegating to onBackPressed means this button follows whatever back handling the
                // activity has, rather than just finishing it.
                activitySelectConnection.onBackPressed();
                break;
        }
    }
}
