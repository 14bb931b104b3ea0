// Stand-in for the Vungle SDK's download request (obfuscated com.vungle.ads.internal.downloader.i; Vungle is not served): an ad asset to fetch.
package com.vungle.ads.internal.downloader;

/** One ad asset: where it comes from and the file it is saved to. */
public class i_2 {
    public final String url;
    public final String path;

    public i_2(String url, String path) {
        this.url = url;
        this.path = path;
    }
}
