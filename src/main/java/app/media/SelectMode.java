/*
 * Two-value enum of selection modes whose entries list is built once from values() when the class
 * loads.
 */
package app.media;

import kotlin.enums.EnumEntries;

public enum SelectMode {
    Default,
    ToggleSelect;

    private static final EnumEntries entries = com.bumptech.glide.c_2.j(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
