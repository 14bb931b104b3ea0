// Stand-in for a Vungle SDK entry class (obfuscated com.vungle.ads.m; Vungle is not served), as far as
// the merged app classes call it.
package com.vungle.ads;

import com.vungle.ads.internal.executor.e_2;

/** SDK-wide steps posted to the main thread. */
public final class m_2 {
    private m_2() {
    }

    /** Stops the SDK's background executor once its queued work is done; no new work is taken. */
    public static void b(e_2 executor) {
        executor.shutdown();
    }
}
