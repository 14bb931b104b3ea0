// Stand-in for Firebase Realtime Database's Utilities.hardAssert (com.google.firebase.database.core.utilities; firebase-database is not served), which R8 moved next to Glide.
package com.bumptech.glide;

/** Internal consistency checks that stop the app when broken. */
public final class Assertions {
    private Assertions() {
    }

    public static void hardAssert(boolean condition, String message) {
        if (!condition) {
            throw new AssertionError("hardAssert failed: " + message);
        }
    }
}
