// Stand-in for Firebase Realtime Database's LogWrapper (com.google.firebase.database.logging; firebase-database is not served): debug logging of one component.
package database;

import android.util.Log;

/** Debug log lines of one database component, written only when its tag is loggable. */
public final class LogWrapper {
    private final String component;

    public LogWrapper(String component) {
        this.component = component;
    }

    public boolean logsDebug() {
        // Fixed tag; Firebase instead checks its logger's level.
        return Log.isLoggable("RepoOperation", Log.DEBUG);
    }

    /** Logs {@code message} formatted with {@code args} when debug logging is on. */
    public void debug(String message, Throwable e, Object... args) {
        if (logsDebug()) {
            String line = args.length > 0 ? String.format(message, args) : message;
            Log.d("RepoOperation", component + " - " + line, e);
        }
    }
}
