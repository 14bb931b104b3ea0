package sockets

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import camera.CameraCallbacks
import com.example.smartswitchaws.view.activities.MakeHotSpotActivity
import com.example.smartswitchaws.view.activities.SendActivity
import java.io.IOException
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.SocketTimeoutException

/**
 * Server side of a local transfer: the Wi-Fi Direct group owner, or the phone that opened the
 * hotspot, listens on [TransferEndpoint.port] and accepts the other phone. The accepted socket is
 * handed to [TransferEndpoint] and [callback] hears onConnected on the main thread; onCancelled
 * when no phone came within [ACCEPT_TIMEOUT_MS] or the wait was cancelled. Only one server waits
 * at a time: a new one closes the one before it, which would hold the port.
 */
class GroupOwnerServerThread(private val callback: CameraCallbacks) : Thread("GroupOwnerServerThread") {

    /**
     * The hotspot host: the phone showing the QR code sends. Once the scanning phone connects,
     * the send screen opens and the hotspot screen closes.
     */
    constructor(activity: MakeHotSpotActivity) : this(object : CameraCallbacks {
        override fun onConnected() {
            // The accept may finish after the hotspot screen has closed.
            if (activity.isFinishing || activity.isDestroyed) return
            activity.startActivity(Intent(activity, SendActivity::class.java).putExtra("user", "hotspot"))
            activity.finish()
        }

        override fun onCancelled() {
            Log.e(TAG, "no phone joined the hotspot")
        }
    })

    @Volatile
    private var serverSocket: ServerSocket? = null

    @Volatile
    private var cancelled = false

    private val mainHandler = Handler(Looper.getMainLooper())

    override fun run() {
        // The server before this one is cancelled first, so its hold on the port is released
        // before bind.
        replaceCurrent(this)
        try {
            val server = ServerSocket()
            serverSocket = server
            // Must be set before bind to take effect; it lets the port be bound again soon after
            // an earlier transfer.
            server.reuseAddress = true
            // accept throws SocketTimeoutException after 120 s.
            server.soTimeout = ACCEPT_TIMEOUT_MS
            server.bind(InetSocketAddress(TransferEndpoint.port))
            // Covers a cancel that came before serverSocket was set, when closeServer had nothing
            // to close.
            if (cancelled) {
                server.close()
                throw IOException("cancelled")
            }
            val socket = server.accept()
            socket.tcpNoDelay = true
            // Only one phone is accepted; closing frees the port.
            server.close()
            TransferEndpoint.offer(socket)
            mainHandler.post { callback.onConnected() }
        } catch (e: SocketTimeoutException) {
            Log.e(TAG, "accept timed out")
            mainHandler.post { callback.onCancelled() }
        } catch (e: IOException) {
            Log.e(TAG, "server failed: ${e.message}")
            // Cancel closes the server, so accept throws here; no callback is posted then.
            if (!cancelled) mainHandler.post { callback.onCancelled() }
        } finally {
            closeServer()
            // Clears only when still current, so a newer server stays registered.
            clearCurrent(this)
        }
    }

    /** Stops waiting for the other phone; no callback follows. */
    fun cancel() {
        cancelled = true
        closeServer()
        interrupt()
    }

    private fun closeServer() {
        try {
            serverSocket?.close()
        } catch (ignored: IOException) {
        }
    }

    companion object {
        private const val TAG = "GroupOwnerServer"

        /** How long the server waits for the other phone. */
        const val ACCEPT_TIMEOUT_MS = 120_000

        private var current: GroupOwnerServerThread? = null

        @Synchronized
        private fun replaceCurrent(thread: GroupOwnerServerThread) {
            // Cancelling the current thread from itself is skipped.
            current?.takeIf { it !== thread }?.cancel()
            current = thread
        }

        @Synchronized
        private fun clearCurrent(thread: GroupOwnerServerThread) {
            if (current === thread) current = null
        }
    }
}
