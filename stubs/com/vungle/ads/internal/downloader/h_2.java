// Stand-in for the Vungle SDK's asset downloader (obfuscated com.vungle.ads.internal.downloader.h, likely
// AssetDownloader; Vungle is not served).
package com.vungle.ads.internal.downloader;

import java.io.File;
import java.io.IOException;

/**
 * Fetches ad assets. No ad server is reachable here: an asset already saved at the request's path
 * counts as downloaded, any other download fails.
 */
public class h_2 {
    /** The background step of a download: reports the outcome for request to listener. */
    public static void a(h_2 downloader, i_2 request, g_2 listener) {
        File file = new File(request.path);
        if (file.isFile()) {
            listener.onSuccess(file, request);
        } else {
            listener.onError(new IOException("Cannot download " + request.url + ": no network"), request);
        }
    }
}
