// Stand-in for firebase-messaging's package-private SharedPreferencesQueue (com.google.firebase:firebase-messaging).
package prefs

import android.content.SharedPreferences
import java.util.ArrayDeque

/**
 * A queue of strings kept in [preferences] under [key], stored as the items each followed by
 * [separator]. The queue starts with what was stored; the posted sync step writes it back.
 */
class PreferenceQueue(
    @JvmField val preferences: SharedPreferences,
    @JvmField val key: String,
    @JvmField val separator: String
) {
    /** The items in order; callers lock on it while reading or changing it. */
    @JvmField
    val queue = ArrayDeque<String>()

    init {
        val stored = preferences.getString(key, "") ?: ""
        // An item list always ends with the separator, so a string without one holds no items.
        if (stored.isNotEmpty() && stored.contains(separator)) {
            // Literal split here; the library's Java split takes a regex.
            for (item in stored.split(separator)) {
                if (item.isNotEmpty()) {
                    queue.add(item)
                }
            }
        }
    }
}
