// Stand-in for Firebase Remote Config's ConfigRealtimeHttpClient (firebase-config, not served here).
package app.remoteconfig.internal

import android.util.Log
import com.google.android.gms.common.util.Clock
import org.json.JSONObject
import java.io.InputStream
import java.net.HttpURLConnection
import java.util.Date
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * The realtime connection to the Remote Config backend: one open HTTP stream that announces new
 * config versions. Failed streams back off (recorded in [metadataStore]); [reconnect] opens the
 * stream again once the backoff ends, and [onFailure] is told when the backend refuses it for good.
 */
class HttpConfigFetcher(
    @JvmField val clock: Clock,
    @JvmField val metadataStore: FetchStatusStore,
    private val reconnect: Runnable,
    private val onFailure: Runnable
) {
    /** The open stream's connection; null between streams. */
    @JvmField
    var connection: HttpURLConnection? = null

    /** Connection attempts left before giving up. */
    @JvmField
    var retriesRemaining = 8

    /** Reads the open stream; null between streams. */
    @JvmField
    var streamHandler: StreamHandler? = null

    /** True while the app is in the background, where no stream is kept open. */
    @JvmField
    var inBackground = false

    /** True while a stream is being opened or read. */
    @JvmField
    var connectionRunning = false

    private val scheduler = Executors.newSingleThreadScheduledExecutor()

    /** Reads one open stream and keeps the newest config version it announces. */
    class StreamHandler(private val connection: HttpURLConnection) {
        /** The newest template version announced so far; 0 before the first. */
        @Volatile
        var latestTemplateVersion = 0L

        /** listenForNotifications: reads messages until the backend closes the stream. */
        fun listen() {
            // Only records the version; Remote Config's ConfigAutoFetch also fetches each newer
            // template and tells the update listeners.
            connection.inputStream.bufferedReader().useLines { lines ->
                for (line in lines) {
                    val start = line.indexOf('{')
                    if (start < 0) continue
                    val version = try {
                        JSONObject(line.substring(start)).optLong("latestTemplateVersionNumber", 0L)
                    } catch (e: Exception) {
                        0L
                    }
                    if (version > latestTemplateVersion) {
                        latestTemplateVersion = version
                    }
                }
            }
        }
    }

    fun createStreamHandler(connection: HttpURLConnection): StreamHandler = StreamHandler(connection)

    /** Closes both streams of the finished connection, ignoring failures to close. */
    fun closeStreams(input: InputStream?, error: InputStream?) {
        for (stream in arrayOf(input, error)) {
            try {
                stream?.close()
            } catch (e: Exception) {
                Log.d(TAG, "Error closing connection stream.", e)
            }
        }
    }

    /**
     * One more failed stream: the next may open only after a randomized backoff that doubles with
     * each failure in a row (capped at 4 hours), counted from [now].
     */
    fun updateBackoff(now: Date) {
        val failures = metadataStore.realtimeFailures() + 1
        val base = BACKOFF_MINUTES[minOf(failures, BACKOFF_MINUTES.size) - 1] * 60_000L
        val backoff = base / 2 + (Math.random() * base).toLong()
        metadataStore.setRealtimeBackoff(failures, Date(now.time + backoff))
    }

    /** propagateErrors: the backend refused the stream; no retry follows. */
    fun notifyFailure() {
        onFailure.run()
    }

    /** retryHttpConnectionWhenBackoffEnds: opens the stream again once the recorded backoff is over. */
    fun scheduleRetry() {
        // Remote Config opens no stream while in the background or while one runs, and reports
        // running out of retries only in the foreground; this stub reads neither inBackground nor
        // connectionRunning.
        val backoffEnd = metadataStore.prefs.getLong("realtime_backoff_end_time_in_millis", -1L)
        val delay = maxOf(0L, backoffEnd - clock.currentTimeMillis())
        synchronized(this) {
            if (retriesRemaining <= 0) {
                onFailure.run()
                return
            }
            retriesRemaining--
        }
        scheduler.schedule(reconnect, delay, TimeUnit.MILLISECONDS)
    }

    companion object {
        private const val TAG = "FirebaseRemoteConfig"

        /** Backoff base per failure in a row, in minutes. */
        private val BACKOFF_MINUTES = longArrayOf(2, 4, 8, 16, 32, 64, 128, 240)

        /** Whether the stream may be retried after [statusCode] (timeouts, throttling, gateway errors). */
        @JvmStatic
        fun isRetryable(statusCode: Int): Boolean =
            statusCode == 408 || statusCode == 429 || statusCode == 502 || statusCode == 503 || statusCode == 504

        /** The backend's error message from its JSON error body, or a general one when it has none. */
        @JvmStatic
        fun parseErrorMessage(stream: InputStream?): String {
            val fallback = "Unable to connect to the server, access is forbidden. HTTP status code: 403"
            if (stream == null) return fallback
            return try {
                val body = stream.bufferedReader().use { it.readText() }
                JSONObject(body).optJSONObject("error")?.optString("message")?.takeIf { it.isNotEmpty() }
                    ?.let { "$fallback, $it" } ?: fallback
            } catch (e: Exception) {
                fallback
            }
        }
    }
}
