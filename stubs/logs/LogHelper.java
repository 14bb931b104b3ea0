// Stand-in for an R8-outlined logging fragment (no library API): logs a prefixed number as an error.
package logs;

import android.util.Log;

/** The log call R8 outlined from the app's click handlers. */
public final class LogHelper {
    private LogHelper() {
    }

    /** Logs {@code prefix + value} at error level under {@code tag}. */
    public static void logValue(int value, String prefix, String tag) {
        Log.e(tag, prefix + value);
    }
}
