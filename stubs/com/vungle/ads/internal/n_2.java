// Stand-in for a Vungle SDK internal callback step (obfuscated com.vungle.ads.internal.n; Vungle is not
// served), whose listener R8 merged with the app's ads.AdCallback.
package com.vungle.ads.internal;

import ads.AdCallback;

/** Steps posted to the main thread for an ad's callback. */
public final class n_2 {
    /** Vungle's error code for an SDK that was not initialized, which is always the case here. */
    public static final int SDK_NOT_INITIALIZED = 6;

    private n_2() {
    }

    /** Tells the callback that no ad can be shown because the SDK is not initialized. */
    public static void a(AdCallback callback) {
        callback.onAdFailed(SDK_NOT_INITIALIZED);
    }
}
