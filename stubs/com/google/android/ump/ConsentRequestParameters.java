// Stand-in for Google UMP's ConsentRequestParameters (not served here): settings of a consent request.
package com.google.android.ump;

/** Settings of a consent info update; the stand-in ignores them. */
public class ConsentRequestParameters {
    private ConsentRequestParameters() {
    }

    public static class Builder {
        public Builder() {
        }

        public Builder setConsentDebugSettings(ConsentDebugSettings settings) {
            // Ignored here, unlike UMP's builder.
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
