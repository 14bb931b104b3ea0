// Stand-in for Firebase Remote Config's FirebaseRemoteConfigFetchThrottledException (not served here).
package com.google.firebase.remoteconfig;

/** A fetch refused because fetches were too frequent; the stand-in never throttles. */
public class FirebaseRemoteConfigFetchThrottledException extends FirebaseRemoteConfigException {
    public FirebaseRemoteConfigFetchThrottledException(long throttleEndTimeMillis) {
        // The end time is dropped here; the real class keeps it for getThrottleEndTimeMillis.
        super("Fetch was throttled.");
    }
}
