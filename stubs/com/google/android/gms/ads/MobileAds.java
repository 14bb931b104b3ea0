// Stand-in for Google Mobile Ads' MobileAds (not served here): initialising does nothing.
package com.google.android.gms.ads;

import android.content.Context;

/** Entry point of the ads SDK; the stand-in has nothing to start. */
public final class MobileAds {
    private MobileAds() {
    }

    /** Does nothing: no ad is ever served by the stand-in. */
    public static void initialize(Context context) {
    }
}
