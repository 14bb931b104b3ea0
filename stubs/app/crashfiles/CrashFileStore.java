// Stand-in for Firebase Crashlytics' FileStore (com.google.firebase.crashlytics.internal.persistence; its directories are private there): where crash files live.
package app.crashfiles;

import android.content.Context;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Crashlytics' directories under the app's files dir; each is created when the store is. */
public final class CrashFileStore {
    /** Markers and other common files. */
    public final File filesDir;
    /** Finalized reports waiting to be sent. */
    public final File reportsDir;
    /** Finalized reports of fatal crashes, sent first. */
    public final File priorityReportsDir;
    /** Finalized reports of native crashes. */
    public final File nativeReportsDir;

    public CrashFileStore(Context context) {
        filesDir = prepare(new File(context.getFilesDir(), ".crashlytics.v3"));
        reportsDir = prepare(new File(filesDir, "reports"));
        priorityReportsDir = prepare(new File(filesDir, "priority-reports"));
        nativeReportsDir = prepare(new File(filesDir, "native-reports"));
    }

    private static File prepare(File dir) {
        dir.mkdirs();
        return dir;
    }

    /** A listing as a list; a failed listing (null) as an empty one. */
    public static <T> List<T> safeList(T[] array) {
        return array == null ? Collections.emptyList() : Arrays.asList(array);
    }
}
