// Stand-in for the Vungle SDK's HTTP response (obfuscated com.vungle.ads.internal.network.d, likely
// Response; Vungle is not served).
package com.vungle.ads.internal.network;

/** The answer to one request: its HTTP status code and body. */
public class d_2 {
    public final int code;
    public final String body;

    public d_2(int code, String body) {
        this.code = code;
        this.body = body;
    }

    /** True for a 2xx status. */
    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }
}
