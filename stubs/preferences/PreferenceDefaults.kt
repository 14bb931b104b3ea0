// Stand-in for a DataStore preferences helper of firebase-common's internal datastorage package
// (com.google.firebase:firebase-common), not public API.
package preferences

import androidx.datastore.preferences.core.Preferences

/** Reading preferences with a fallback. */
object PreferenceDefaults {
    /** The value stored under [key], or [defaultValue] when nothing is stored. */
    @JvmStatic
    fun <T> getOrDefault(preferences: Preferences, key: Preferences.Key<T>, defaultValue: T): T =
        preferences[key] ?: defaultValue
}
