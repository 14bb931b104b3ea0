// Stand-in for Firebase Crashlytics' CrashlyticsController (package-private in com.google.firebase.crashlytics.internal.common): the parts of its startup and unsent-report handling the app's merged classes inline.
package crashes;

import android.content.Context;
import android.util.Log;

import app.crashfiles.CrashFileStore;
import app.crashfiles.ReportStore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Crash reports kept on this device. No Crashlytics server is reachable here, so sending leaves
 * the reports in place, as on a device without network.
 */
public final class CrashlyticsController {
    private static final String TAG = "FirebaseCrashlytics";
    private static final String APP_EXCEPTION_MARKER_PREFIX = ".ae";

    /** Markers of app exceptions recorded before the last exit: ".ae" and the time in ms. */
    public static final FilenameFilter reportFileFilter =
            (dir, name) -> name.startsWith(APP_EXCEPTION_MARKER_PREFIX);

    public final CrashFileStore fileStore;
    public final ReportingCoordinator reportingCoordinator;
    public final DataCollectionGate dataCollectionGate = new DataCollectionGate();
    public final BackgroundWorker backgroundWorker = new BackgroundWorker();
    /** Resolved once unsent reports have been sent or deleted. */
    public final TaskCompletionSource<Void> unsentReportsHandled = new TaskCompletionSource<>();

    public CrashlyticsController(Context context) {
        fileStore = new CrashFileStore(context);
        reportingCoordinator = new ReportingCoordinator(new ReportStore(fileStore));
    }

    /** Logs each app exception recorded before the last exit, then deletes its marker. */
    public static void recordStartupEvents(CrashlyticsController controller) {
        File[] markers = controller.fileStore.filesDir.listFiles(reportFileFilter);
        for (File marker : CrashFileStore.safeList(markers)) {
            String timestamp = marker.getName().substring(APP_EXCEPTION_MARKER_PREFIX.length());
            Log.d(TAG, "Logging app exception event recorded at " + timestamp);
            marker.delete();
        }
    }

    /** Hands finalized reports to the sender. */
    public static final class ReportingCoordinator {
        public final ReportStore reportStore;

        public ReportingCoordinator(ReportStore reportStore) {
            this.reportStore = reportStore;
        }

        /**
         * Sends the finalized reports of {@code sessionId}, or of every session when null. With no
         * server reachable each report stays on disk for a later run; the task completes once they
         * have been counted.
         */
        public Task<Void> sendReports(String sessionId, Executor executor) {
            TaskCompletionSource<Void> done = new TaskCompletionSource<>();
            executor.execute(() -> {
                CrashFileStore store = reportStore.fileStore;
                List<File> reports = new ArrayList<>();
                reports.addAll(CrashFileStore.safeList(store.priorityReportsDir.listFiles()));
                reports.addAll(CrashFileStore.safeList(store.reportsDir.listFiles()));
                reports.addAll(CrashFileStore.safeList(store.nativeReportsDir.listFiles()));
                int pending = 0;
                for (File report : reports) {
                    if (sessionId == null || report.getName().startsWith(sessionId)) {
                        pending++;
                    }
                }
                Log.d(TAG, "No network: " + pending + " crash reports kept for a later send");
                done.trySetResult(null);
            });
            return done.getTask();
        }
    }

    /** Holds report sending until data collection is allowed. */
    public static final class DataCollectionGate {
        /** Resolved when sending is allowed. */
        public final TaskCompletionSource<Void> permissionTask = new TaskCompletionSource<>();
    }

    /** The single thread Crashlytics does its disk and send work on. */
    public static final class BackgroundWorker {
        public final ExecutorService executor = Executors.newSingleThreadExecutor();
    }
}
