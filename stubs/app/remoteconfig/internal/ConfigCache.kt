// Stand-in for Firebase Remote Config's ConfigCacheClient (firebase-config, not served here).
package app.remoteconfig.internal

import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.internal.ConfigContainer

/**
 * The in-memory copy of one stored config: the task of its last read or write. Callers replace it
 * while holding this object's lock.
 */
class ConfigCache {
    @JvmField
    var cachedTask: Task<ConfigContainer>? = null
}
