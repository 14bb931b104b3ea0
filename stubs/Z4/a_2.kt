// Stand-in for Crashlytics' Settings (obfuscated Z4.a; com.google.firebase:firebase-crashlytics is
// served) in the older six-value form its default-settings builder (AppHelpers) uses.
package Z4

import com.google.firebase.crashlytics.internal.settings.Settings

/**
 * Crashlytics settings that expire at [expiresAtMillis], with the default settings version (0) and
 * cache duration (3600 s) of settings built without a server answer.
 */
class a_2(
    expiresAtMillis: Long,
    sessionData: Settings.SessionData,
    featureFlagData: Settings.FeatureFlagData,
    onDemandUploadRatePerMinute: Double,
    onDemandBackoffBase: Double,
    onDemandBackoffStepDurationSeconds: Int
) : Settings(
    expiresAtMillis, sessionData, featureFlagData, 0, 3600,
    onDemandUploadRatePerMinute, onDemandBackoffBase, onDemandBackoffStepDurationSeconds
)
