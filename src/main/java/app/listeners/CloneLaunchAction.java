/*
 * No-argument callback that opens the phone-clone send/receive screen from the home activity with
 * the supplied transition options, then records an analytics event saying the screen was opened.
 * Both branches of the switch do the same work, so the kind given at construction does not change
 * the outcome. It returns Unit because Kotlin function types expect a result.
 */
package app.listeners;

public final class CloneLaunchAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final com.example.smartswitchaws.view.activities.HomeActivity activity;
    public final androidx.core.app.ActivityOptionsCompat options;

    public CloneLaunchAction(
            com.example.smartswitchaws.view.activities.HomeActivity homeActivity,
            androidx.core.app.ActivityOptionsCompat activityOptionsHolder,
            int i) {
        this.kind = i;
        this.activity = homeActivity;
        this.options = activityOptionsHolder;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        androidx.core.app.ActivityOptionsCompat optionsHolder = this.options;
        android.content.Context context = this.activity;
        switch (this.kind) {
            case 0:
                boolean debugFlag = com.example.smartswitchaws.view.activities.HomeActivity.debugFlag;
                // toBundle converts the compat options into the Bundle form that startActivity
                // accepts. The launch call comes before the analytics event, so the event is only
                // recorded once startActivity has returned.
                context.startActivity(
                        new android.content.Intent(context, com.example.smartswitchaws.view.activities.PhoneCloneSendReceive.class),
                        optionsHolder.toBundle());
                new app.util.EventLogger(context, 25).logEvent(app.backup.AnalyticsKeys.PHONE_CLONE_OPENED, "true");
                return unit;
            default:
                boolean debugFlag2 = com.example.smartswitchaws.view.activities.HomeActivity.debugFlag;
                context.startActivity(
                        new android.content.Intent(context, com.example.smartswitchaws.view.activities.PhoneCloneSendReceive.class),
                        optionsHolder.toBundle());
                new app.util.EventLogger(context, 25).logEvent(app.backup.AnalyticsKeys.PHONE_CLONE_OPENED, "true");
                return unit;
        }
    }
}
