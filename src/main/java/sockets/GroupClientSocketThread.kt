package sockets

import android.os.Handler
import android.os.Looper
import android.util.Log
import camera.CameraCallbacks
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket

/**
 * Client side of a local transfer: connects to the group owner (Wi-Fi Direct) or the hotspot host
 * at [host] on [TransferEndpoint.port]. The other side may still be opening its server socket,
 * so a refused connection is retried for a while. On success the socket is handed to
 * [TransferEndpoint] and [callback] hears onConnected; when every attempt failed, or [cancel] was
 * called, it hears onCancelled. Both callbacks run on the main thread.
 */
class GroupClientSocketThread(
    private val host: InetAddress,
    private val callback: CameraCallbacks,
) : Thread("GroupClientSocketThread") {

    @Volatile
    private var cancelled = false

    @Volatile
    private var socket: Socket? = null

    private val mainHandler = Handler(Looper.getMainLooper())

    override fun run() {
        // The override and the port are read once, before the first attempt.
        val address = InetSocketAddress(TransferEndpoint.hostFor(host), TransferEndpoint.port)
        // A connection refused at once costs about 1 s per attempt, roughly 15 s in all; attempts
        // that time out cost up to 6 s each.
        for (attempt in 1..ATTEMPTS) {
            if (cancelled) break
            val candidate = Socket()
            // Kept so that cancel can close a connect that is in progress.
            socket = candidate
            try {
                candidate.connect(address, CONNECT_TIMEOUT_MS)
                candidate.tcpNoDelay = true
                // Cancel may land during connect; the new socket is closed rather than handed
                // over.
                if (cancelled) {
                    TransferEndpoint.closeQuietly(candidate)
                    break
                }
                TransferEndpoint.offer(candidate)
                mainHandler.post { callback.onConnected() }
                return
            } catch (e: IOException) {
                TransferEndpoint.closeQuietly(candidate)
                Log.e(TAG, "connect to $address failed (attempt $attempt): ${e.message}")
                try {
                    sleep(RETRY_DELAY_MS)
                } catch (interrupted: InterruptedException) {
                    // Interrupt comes from cancel and ends the retries.
                    break
                }
            }
        }
        // Reached both when attempts run out and on cancel; onCancelled follows in both cases.
        mainHandler.post { callback.onCancelled() }
    }

    /** Gives up: an attempt in progress is closed and onCancelled follows. */
    fun cancel() {
        cancelled = true
        TransferEndpoint.closeQuietly(socket)
        interrupt()
    }

    private companion object {
        const val TAG = "GroupClientSocket"
        const val ATTEMPTS = 15
        const val CONNECT_TIMEOUT_MS = 5000
        const val RETRY_DELAY_MS = 1000L
    }
}
