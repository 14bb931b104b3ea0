// Stand-in for an R8-outlined logging fragment (no library API): logs a prefixed message as an error.
package logging;

import android.util.Log;

/** The log call R8 outlined from the app's failure handlers. */
public final class LogUtils {
    private LogUtils() {
    }

    /** Logs {@code prefix + message} at error level under {@code tag}. */
    public static void logWithPrefix(String prefix, String message, String tag) {
        Log.e(tag, prefix + message);
    }
}
