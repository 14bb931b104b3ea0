// Stand-in for the Vungle SDK's error class (obfuscated com.vungle.ads.m0, likely VungleError; Vungle is not served): why an ad did not load or play.
package com.vungle.ads;

/** An ad error: a Vungle error code and its message. */
public class m0_2 extends Exception {
    /** Vungle's code for an asset that could not be downloaded. */
    public static final int ASSET_DOWNLOAD_ERROR = 111;

    public final int code;

    public m0_2(int code, String message) {
        super(message);
        this.code = code;
    }
}
