// Stand-in for Google Mobile Ads' VideoOptions (not served here): video settings of a native ad.
package com.google.android.gms.ads;

/** Video settings of a native ad request; unused by the stand-in. */
public final class VideoOptions {
    private VideoOptions() {
    }

    public static final class Builder {
        public Builder() {
        }

        /**
         * Ignored in this stub.
         */
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
