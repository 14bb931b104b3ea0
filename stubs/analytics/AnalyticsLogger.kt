// Stand-in for Crashlytics' AnalyticsEventLogger (com.google.firebase:firebase-crashlytics), in the form
// its implementer here uses: R8 dropped the unused event-name parameter.
package analytics

import android.os.Bundle

/** Passes Crashlytics' own events on to Analytics. */
interface AnalyticsLogger {
    /** Logs one event with its [bundle] of parameters. */
    fun logEvent(bundle: Bundle?)
}
