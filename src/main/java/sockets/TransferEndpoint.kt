package sockets

import android.content.Context
import android.net.wifi.p2p.WifiP2pInfo
import android.net.wifi.p2p.WifiP2pManager
import android.os.Looper
import java.io.IOException
import java.net.InetAddress
import java.net.Socket

/**
 * Where the two phones of a local transfer meet. The peer's address always comes from the
 * connection (the Wi-Fi Direct group owner address, or the hotspot's DHCP server); both sides use
 * the same TCP [port]. Two system properties may point a transfer elsewhere, e.g. at 127.0.0.1
 * when both ends run on one machine: [HOST_PROPERTY] replaces the address the connection
 * reported, [PORT_PROPERTY] the port.
 *
 * The screen that makes the connection (JoinHotspotActivity, MakeHotSpotActivity, the peer list)
 * is not the screen that moves the files, so the connected socket and the Wi-Fi Direct group are
 * handed over here.
 */
object TransferEndpoint {
    /** System property naming the host a client connects to instead of the reported one. */
    const val HOST_PROPERTY = "smartswitch.transfer.host"

    /** System property naming the TCP port of the transfer. */
    const val PORT_PROPERTY = "smartswitch.transfer.port"

    /** Port the receiving and sending sides agree on when no property names another. */
    private const val DEFAULT_PORT = 8988

    /** The socket of the transfer once one side has connected; taken by the transfer screen. */
    @Volatile
    private var connectedSocket: Socket? = null

    /** The Wi-Fi Direct group the peer list formed, or null for a hotspot connection. */
    @JvmStatic
    @Volatile
    var groupInfo: WifiP2pInfo? = null

    /** The transfer port: the [PORT_PROPERTY] value when it is a valid port, else the default. */
    @JvmStatic
    val port: Int
        get() {
            val value = System.getProperty(PORT_PROPERTY)?.trim()?.toIntOrNull()
            // Example: "abc", "0" or "70000" all give 8988.
            return if (value != null && value in 1..65535) value else DEFAULT_PORT
        }

    /** The address to connect to: [HOST_PROPERTY] when set, else the address the connection reported. */
    @JvmStatic
    fun hostFor(reported: InetAddress): InetAddress {
        val override = System.getProperty(HOST_PROPERTY)?.trim()
        if (override.isNullOrEmpty()) return reported
        return try {
            // May perform a DNS lookup; an unresolvable name falls back to the reported address.
            InetAddress.getByName(override)
        } catch (e: IOException) {
            reported
        }
    }

    /** Keeps socket for the transfer screen, closing one an earlier connection left behind. */
    @JvmStatic
    @Synchronized
    fun offer(socket: Socket) {
        val previous = connectedSocket
        // Offering the same socket again does not close it.
        if (previous != null && previous !== socket) {
            closeQuietly(previous)
        }
        connectedSocket = socket
    }

    /** Hands the connected socket over and forgets it; null when no connection is waiting. */
    @JvmStatic
    @Synchronized
    fun take(): Socket? {
        val socket = connectedSocket
        connectedSocket = null
        // Forgotten in either case: a socket that closed or never connected while waiting yields
        // null.
        return if (socket != null && socket.isConnected && !socket.isClosed) socket else null
    }

    /** Drops the waiting socket and the group, e.g. when the user leaves the connection screens. */
    @JvmStatic
    @Synchronized
    fun reset() {
        connectedSocket?.let { closeQuietly(it) }
        connectedSocket = null
        groupInfo = null
    }

    /** The transfer is over: the Wi-Fi Direct group it used (if any) is taken down. */
    @JvmStatic
    fun leaveGroup(context: Context) {
        // groupInfo is cleared first, so a second call does nothing.
        if (groupInfo == null) return
        groupInfo = null
        val appContext = context.applicationContext
        val manager = appContext.getSystemService(Context.WIFI_P2P_SERVICE) as WifiP2pManager? ?: return
        try {
            // A new channel is opened on each call; the result of removeGroup is not observed.
            val channel = manager.initialize(appContext, Looper.getMainLooper(), null) ?: return
            manager.removeGroup(channel, null)
        } catch (e: SecurityException) {
            // Without the nearby-devices permission the group ends when Wi-Fi Direct times out.
        }
    }

    @JvmStatic
    fun closeQuietly(socket: Socket?) {
        try {
            socket?.close()
        } catch (ignored: IOException) {
        }
    }
}
