// Stand-in for Firebase Remote Config's ConfigFetchHandler (firebase-config, not served here).
package app.remoteconfig.internal

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException
import java.net.UnknownHostException

/**
 * Fetches configs from the Remote Config backend and records each outcome in [statusStore]. No
 * backend is reachable here, so a fetch fails as it does on a device without network.
 */
class ConfigFetchManager(@JvmField val statusStore: FetchStatusStore) {

    /**
     * fetchIfCacheExpiredAndNotThrottled: fetches with [extraHeaders] on the request. Stored
     * containers carry no fetch time here, so [cachedTask] never counts as fresh within
     * [minimumIntervalSeconds]; every call fetches, and the fetch fails offline.
     */
    fun fetchIfExpired(cachedTask: Task<*>, minimumIntervalSeconds: Long, extraHeaders: Map<*, *>): Task<Any?> =
        Tasks.forException(
            FirebaseRemoteConfigClientException(
                "The client had an error while calling the backend!",
                UnknownHostException("Unable to resolve host \"firebaseremoteconfig.googleapis.com\"")
            )
        )
}
