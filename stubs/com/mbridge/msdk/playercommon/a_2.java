// Stand-in for com.mbridge.msdk.playercommon.a, a holder R8 put in Mintegral's package for small
// string-and-log fragments it outlined from the app's code. It is not Mintegral API.
package com.mbridge.msdk.playercommon;

import android.util.Log;

/** Outlined string building and debug logging. */
public final class a_2 {
    private a_2() {
    }

    /** Logs prefix followed by the value at debug level under tag, e.g. "Error:4". */
    public static void C(int value, String prefix, String tag) {
        Log.d(tag, prefix + value);
    }

    /** The value followed by the suffix, e.g. 42 and "%" give "42%". */
    public static String f(int value, String suffix) {
        return value + suffix;
    }

    /** The two strings joined, e.g. a path and ".zip". */
    public static String i(String first, String second) {
        return first + second;
    }
}
