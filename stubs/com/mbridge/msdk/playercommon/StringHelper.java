// Stand-in for an R8-outlined string fragment that R8 placed in the Mintegral SDK's package (no library API).
package com.mbridge.msdk.playercommon;

/** The concatenation R8 outlined from the app's file-sharing code. */
public final class StringHelper {
    private StringHelper() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
