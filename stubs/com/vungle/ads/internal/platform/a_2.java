// Stand-in for the Vungle SDK's platform info (obfuscated com.vungle.ads.internal.platform.a, likely
// AndroidPlatform; Vungle is not served).
package com.vungle.ads.internal.platform;

import com.google.android.gms.appset.AppSetIdInfo;

/** Device facts the SDK sends with ad requests. */
public class a_2 {
    /** The app set id from Play services; null until it has arrived. */
    public volatile String appSetId;

    /** The success step of the app set id request: keeps the id. */
    public static void b(a_2 platform, AppSetIdInfo info) {
        platform.appSetId = info.getId();
    }
}
