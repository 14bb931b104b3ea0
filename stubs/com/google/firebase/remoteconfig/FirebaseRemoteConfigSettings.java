// Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings (not served here).
package com.google.firebase.remoteconfig;

/** Fetch settings; the stand-in never fetches, so they change nothing. */
public class FirebaseRemoteConfigSettings {
    private FirebaseRemoteConfigSettings() {
    }

    public static class Builder {
        public Builder() {
        }

        /**
         * Both setters ignore their values here; the real builder stores them.
         */
        public Builder setFetchTimeoutInSeconds(long duration) {
            return this;
        }

        public Builder setMinimumFetchIntervalInSeconds(long duration) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
