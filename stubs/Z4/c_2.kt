// Stand-in for Crashlytics' package-private SettingsJsonTransform (obfuscated Z4.c;
// com.google.firebase:firebase-crashlytics is served), under the name R8 gave its method.
package Z4

import com.google.firebase.crashlytics.internal.common.CurrentTimeProvider
import org.json.JSONObject

/** Turns the settings JSON of one settings version into Settings. */
interface c_2 {
    /** buildFromJson: the settings [json] describes, expiring from the time [timeProvider] gives. */
    fun g(timeProvider: CurrentTimeProvider, json: JSONObject?): a_2
}
