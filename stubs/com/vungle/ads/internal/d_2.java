// Stand-in for a Vungle SDK internal ad controller (obfuscated com.vungle.ads.internal.d; Vungle is not served): hands errors to the ad's listener.
package com.vungle.ads.internal;

import com.vungle.ads.m0_2;

/** The internal side of an ad; errors reach the app through {@link #listener}. */
public class d_2 {
    /** Receives errors of the ad this controls. */
    public interface Listener {
        void onError(m0_2 error);
    }

    /** Null when nobody listens. */
    public Listener listener;

    /** Callbacks, as R8 named them. */
    public static final class a {
        private a() {
        }

        /** Passes an error to the controller's listener. */
        public static void e(d_2 controller, m0_2 error) {
            if (controller.listener != null) {
                controller.listener.onError(error);
            }
        }
    }
}
