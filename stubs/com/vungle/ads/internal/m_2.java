// Stand-in for a Vungle SDK internal playback callback holder (obfuscated com.vungle.ads.internal.m; Vungle is not served): forwards an error to its listener.
package com.vungle.ads.internal;

import com.vungle.ads.m0_2;

/** Holds the listener an ad's playback errors go to. */
public class m_2 {
    /** Null when nobody listens. */
    public d_2.Listener listener;

    /** Passes an error to the holder's listener. */
    public static void a(m_2 holder, m0_2 error) {
        if (holder.listener != null) {
            holder.listener.onError(error);
        }
    }
}
