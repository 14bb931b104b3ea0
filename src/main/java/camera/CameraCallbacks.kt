package camera

/**
 * Outcome of the client socket's connection to the hotspot owner: onConnected once the socket
 * is connected, onCancelled when the attempt is given up.
 */
interface CameraCallbacks {
    fun onConnected()

    fun onCancelled()
}
