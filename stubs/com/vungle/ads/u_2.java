// Stand-in for a Vungle SDK base ad (obfuscated com.vungle.ads.u; Vungle is not served): an ad that reports its failures to its listener.
package com.vungle.ads;

/** An ad and the listener its load failures go to. */
public class u_2 {
    /** Receives an ad's load failure. */
    public interface Listener {
        void onAdFailedToLoad(u_2 ad, m0_2 error);
    }

    /** Null when nobody listens. */
    public Listener adListener;

    /** The ad's callbacks, as R8 named them. */
    public static final class a {
        private a() {
        }

        /** Tells the ad's listener that it failed to load. */
        public static void b(u_2 ad, m0_2 error) {
            if (ad.adListener != null) {
                ad.adListener.onAdFailedToLoad(ad, error);
            }
        }
    }
}
