// Stand-in for firebase-common's package-private heartbeatinfo.HeartBeatInfoStorage
// (com.google.firebase:firebase-common is served, the class is not public), with the members its
// store-heartbeat step (ActionHandler kind 0) uses.
package app.callbacks

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey

/**
 * Heartbeat dates kept in preferences: each user-agent key holds the set of dates (yyyy-MM-dd, UTC)
 * it was seen on, [COUNT_KEY] counts the stored dates and [LAST_VALUE_KEY] is the last one stored.
 */
class ValueSetStorage {

    /** getStoredUserAgentString: the key whose set holds [value], or null when none does. */
    @Synchronized
    fun findKey(prefs: MutablePreferences, value: String): Preferences.Key<Set<String>>? {
        for ((key, stored) in prefs.asMap()) {
            if (stored is Set<*> && stored.contains(value)) {
                return stringSetPreferencesKey(key.name)
            }
        }
        return null
    }

    /** removeStoredDate: takes [value] out of the set that holds it, dropping a set left empty. */
    @Synchronized
    fun removeValue(prefs: MutablePreferences, value: String) {
        val key = findKey(prefs, value) ?: return
        val remaining = HashSet(prefs[key] ?: emptySet())
        remaining.remove(value)
        if (remaining.isEmpty()) {
            prefs.remove(key)
        } else {
            prefs[key] = remaining
        }
    }

    companion object {
        /** How many dates are stored across all user agents ("fire-count"). */
        @JvmField
        val COUNT_KEY: Preferences.Key<Long> = longPreferencesKey("fire-count")

        /** The date stored last ("last-used-date"). */
        @JvmField
        val LAST_VALUE_KEY: Preferences.Key<String> = stringPreferencesKey("last-used-date")
    }
}
