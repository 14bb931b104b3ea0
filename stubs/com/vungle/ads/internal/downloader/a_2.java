// Stand-in for the Vungle SDK's per-asset download callback (obfuscated com.vungle.ads.internal.downloader.a;
// Vungle is not served).
package com.vungle.ads.internal.downloader;

import java.io.File;

/** Told that an ad asset is in place. */
public interface a_2 {
    void onAssetReady(File file, i_2 request);
}
