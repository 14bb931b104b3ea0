// Stand-in for an R8-merged static-method holder (obfuscated com.bumptech.glide.c): Firebase Realtime Database helpers R8 moved into Glide's package, and Kotlin's enumEntries.
package com.bumptech.glide;

import java.util.List;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** Helpers under the names R8 gave them. */
public final class c_2 {
    private c_2() {
    }

    /** A path's wire form: its keys joined by "/", or "/" for the root. */
    public static String z(List<String> path) {
        return path.isEmpty() ? "/" : String.join("/", path);
    }

    /** An enum's entries list from its values() array (Kotlin's enumEntries), as the app's enums keep it. */
    public static <E extends Enum<E>> EnumEntries<E> j(E[] entries) {
        return EnumEntriesKt.enumEntries(entries);
    }

    /** Stops the app when {@code condition} does not hold. */
    public static void o(boolean condition, String message) {
        Assertions.hardAssert(condition, message);
    }
}
