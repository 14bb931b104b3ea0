// Stand-in for Google Mobile Ads' AdRequest (not served here): an empty request.
package com.google.android.gms.ads;

/** What a load asks for; the stand-in carries nothing, since every load fails. */
public class AdRequest {
    protected AdRequest(Builder builder) {
    }

    /** Builds an empty request. */
    public static class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
