// Stand-in for Google UMP's ConsentDebugSettings (not served here): debug geography and test devices.
package com.google.android.ump;

import android.content.Context;

/** Debug settings of a consent request; the stand-in ignores them (no test device is in the EEA). */
public class ConsentDebugSettings {
    private ConsentDebugSettings() {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setDebugGeography(int debugGeography) {
            // Ignored; UMP's builder applies the debug geography.
            return this;
        }

        public Builder addTestDeviceHashedId(String hashedId) {
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings();
        }
    }
}
