// Stand-in for Firebase Crashlytics' CrashlyticsReportPersistence (com.google.firebase.crashlytics.internal.persistence; its file store and deleteFiles are private there).
package app.crashfiles;

import java.io.File;
import java.util.List;

/** The finalized crash reports in a {@link CrashFileStore}. */
public final class ReportStore {
    public final CrashFileStore fileStore;

    public ReportStore(CrashFileStore fileStore) {
        this.fileStore = fileStore;
    }

    /** Deletes each file; one that cannot be deleted is left. */
    public static void deleteFiles(List<File> files) {
        for (File file : files) {
            file.delete();
        }
    }
}
