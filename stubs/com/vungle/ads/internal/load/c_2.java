// Stand-in for the Vungle SDK's ad loader (obfuscated com.vungle.ads.internal.load.c; Vungle is not served): an ad whose assets cannot be downloaded fails to load.
package com.vungle.ads.internal.load;

import com.vungle.ads.internal.downloader.i_2;
import com.vungle.ads.m0_2;

/** Loads an ad's assets; as no ad server is reachable here, a finished download means a failed one. */
public class c_2 {
    /** Receives the loader's failure. */
    public interface Listener {
        void onFailure(m0_2 error);
    }

    /** Null when nobody listens. */
    public Listener listener;

    /**
     * The loader's posted completion step (R8's name): the load has run its course, and with no
     * ad server reachable its assets never arrived, so the listener hears a failure.
     */
    public static void a(c_2 loader) {
        if (loader.listener != null) {
            loader.listener.onFailure(new m0_2(m0_2.ASSET_DOWNLOAD_ERROR, "Ad assets did not arrive"));
        }
    }

    /** Download callbacks, as R8 named them. */
    public static final class c {
        private c() {
        }

        /** Reports that the asset of {@code request} could not be downloaded. */
        public static void b(c_2 loader, i_2 request) {
            if (loader.listener != null) {
                loader.listener.onFailure(
                        new m0_2(m0_2.ASSET_DOWNLOAD_ERROR, "Failed to download " + request.url));
            }
        }
    }
}
