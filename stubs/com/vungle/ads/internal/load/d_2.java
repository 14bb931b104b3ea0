// Stand-in for the Vungle SDK's ad request loader (obfuscated com.vungle.ads.internal.load.d; Vungle is
// not served): hands the outcome of its ad request to its listener.
package com.vungle.ads.internal.load;

import http.RequestCall;

/** Requests an ad from the server and reports the answer. */
public class d_2 {
    /** Receives the outcome of the loader's request. */
    public interface Listener {
        void onFailure(RequestCall call, Throwable error);

        void onResponse(RequestCall call, com.vungle.ads.internal.network.d_2 response);
    }

    /** Null when nobody listens. */
    public Listener listener;

    /** Request callbacks, as R8 named them. */
    public static final class a {
        private a() {
        }

        /** The request failed. */
        public static void a(d_2 loader, Throwable error, RequestCall call) {
            if (loader.listener != null) {
                loader.listener.onFailure(call, error);
            }
        }

        /** The server answered. */
        public static void b(d_2 loader, RequestCall call, com.vungle.ads.internal.network.d_2 response) {
            if (loader.listener != null) {
                loader.listener.onResponse(call, response);
            }
        }
    }
}
