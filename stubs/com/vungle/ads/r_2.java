// Stand-in for a Vungle SDK ad (obfuscated com.vungle.ads.r, likely BaseFullscreenAd; Vungle is not
// served): an ad whose load result is posted to its listeners.
package com.vungle.ads;

/** An ad that reports a finished load to its load listener and a failed one to its ad listener. */
public class r_2 extends u_2 {
    /** Receives the ad once it has loaded. */
    public interface LoadListener {
        void onAdLoaded(r_2 ad);
    }

    /** Null when nobody listens. */
    public LoadListener loadListener;

    /** Tells the ad's listener that it failed to load. */
    public static void a(r_2 ad, m0_2 error) {
        u_2.a.b(ad, error);
    }

    /** Tells the ad's load listener that it has loaded. */
    public static void b(r_2 ad) {
        if (ad.loadListener != null) {
            ad.loadListener.onAdLoaded(ad);
        }
    }
}
