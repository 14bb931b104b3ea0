// Stand-in for Firebase Remote Config's ConfigMetadataClient (firebase-config, not served here).
package app.remoteconfig.internal

import android.content.SharedPreferences
import java.util.Date

/**
 * Fetch and realtime-stream status kept in [prefs]. Writers hold [lock], so the values of one
 * update are written together.
 */
class FetchStatusStore(@JvmField val prefs: SharedPreferences) {
    @JvmField
    val lock = Any()

    /** How many realtime streams have failed in a row. */
    fun realtimeFailures(): Int = synchronized(lock) { prefs.getInt(KEY_FAILED_STREAMS, 0) }

    /** setRealtimeBackoffMetadata: records [failedStreams] failures and no new stream before [backoffEnd]. */
    fun setRealtimeBackoff(failedStreams: Int, backoffEnd: Date) {
        synchronized(lock) {
            prefs.edit()
                .putInt(KEY_FAILED_STREAMS, failedStreams)
                .putLong(KEY_BACKOFF_END, backoffEnd.time)
                .apply()
        }
    }

    companion object {
        private const val KEY_FAILED_STREAMS = "num_failed_realtime_streams"
        private const val KEY_BACKOFF_END = "realtime_backoff_end_time_in_millis"

        /** NO_BACKOFF_TIME: the backoff end that means "no backoff". */
        @JvmField
        val NO_BACKOFF = Date(-1L)
    }
}
