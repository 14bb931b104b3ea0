/*
 * Closes an app-open ad activity from a posted task, with the behaviour fixed by the kind passed
 * at construction. Kind 0 finishes the activity only while its adPending flag is set, so a delayed
 * timeout does nothing once that flag has been cleared. Kind 1 and every other value finish the
 * activity unconditionally, and the default branch logs before doing so.
 */
package app.listeners;

public final class AppOpenAdCloser implements Runnable {
    public final int kind;
    public final com.example.smartswitchaws.view.activities.AppOpenAdActivity activity;

    public AppOpenAdCloser(
            com.example.smartswitchaws.view.activities.AppOpenAdActivity appOpenAdActivity,
            int i) {
        this.kind = i;
        this.activity = appOpenAdActivity;
    }

    @Override
    public final void run() {
        // Any kind other than 0 or 1 takes the default branch, so kind 2 behaves like kind 1 plus
        // a log line.
        switch (this.kind) {
            case 0:
                int code = com.example.smartswitchaws.view.activities.AppOpenAdActivity.DEFAULT_CODE;
                com.example.smartswitchaws.view.activities.AppOpenAdActivity appOpenAdActivity = this.activity;
                android.util.Log.e("TESTTAG", "handler1 3 sec");
                if (appOpenAdActivity.adPending) {
                    appOpenAdActivity.finish();
                }
                break;
            case 1:
                int code2 = com.example.smartswitchaws.view.activities.AppOpenAdActivity.DEFAULT_CODE;
                com.example.smartswitchaws.view.activities.AppOpenAdActivity appOpenAdActivity2 = this.activity;
                appOpenAdActivity2.finish();
                break;
            default:
                int code3 = com.example.smartswitchaws.view.activities.AppOpenAdActivity.DEFAULT_CODE;
                com.example.smartswitchaws.view.activities.AppOpenAdActivity appOpenAdActivity3 = this.activity;
                android.util.Log.e("TESTTAG", "handle3 half sec");
                appOpenAdActivity3.finish();
                break;
        }
    }
}
