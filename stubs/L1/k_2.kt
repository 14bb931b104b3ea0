// Stand-in name for Crashlytics' Settings.FeatureFlagData (obfuscated L1.k;
// com.google.firebase:firebase-crashlytics is served and the class is public).
package L1

/** Which kinds of report Crashlytics collects (reports, ANRs, build ids). */
typealias k_2 = com.google.firebase.crashlytics.internal.settings.Settings.FeatureFlagData
