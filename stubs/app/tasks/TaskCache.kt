// Stand-in for firebase-messaging's package-private RequestDeduplicator (com.google.firebase:firebase-messaging).
package app.tasks

import androidx.collection.ArrayMap
import com.google.android.gms.tasks.Task

/**
 * Token requests in flight, by key, so a second request for the same key shares the first one's
 * task. Callers lock this object while they change [pending].
 */
class TaskCache {
    @JvmField
    val pending = ArrayMap<String, Task<*>>()
}
