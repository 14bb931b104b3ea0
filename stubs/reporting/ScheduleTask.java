// Stand-in for Firebase Crashlytics' ReportQueue (package-private in com.google.firebase.crashlytics.internal.send): the transport crash reports are sent through.
package reporting;

import transports.ActivityBinding;

/** Crash reports waiting to be sent; a flush forces them out through {@link #transport}. */
public final class ScheduleTask {
    public final ActivityBinding transport;

    public ScheduleTask(ActivityBinding transport) {
        this.transport = transport;
    }
}
