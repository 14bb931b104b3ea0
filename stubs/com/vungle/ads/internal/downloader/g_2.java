// Stand-in for the Vungle SDK's asset download listener (obfuscated com.vungle.ads.internal.downloader.g,
// likely AssetDownloadListener; Vungle is not served).
package com.vungle.ads.internal.downloader;

import java.io.File;

/** Told how the download of an ad asset ended. */
public interface g_2 {
    void onSuccess(File file, i_2 request);

    void onError(Throwable error, i_2 request);
}
