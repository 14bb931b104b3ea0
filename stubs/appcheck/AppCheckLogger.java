// Stand-in for Firebase App Check's internal logger (com.google.firebase.appcheck.internal.util.Logger; firebase-appcheck is not served): the log tag App Check writes under.
package appcheck;

/** App Check's logger; callers read its tag and log through android.util.Log. */
public final class AppCheckLogger {
    /** The logger App Check uses everywhere. */
    public static final AppCheckLogger instance = new AppCheckLogger("FirebaseAppCheck");

    /** Tag of every App Check log line. */
    public final String tag;

    public AppCheckLogger(String tag) {
        this.tag = tag;
    }
}
