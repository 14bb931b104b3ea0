package core

/** Reports an established connection being lost: interrupted with a reason code, or closed. */
interface AppCallback {
    /**
     * The meaning of the code is set by whoever reports the interruption.
     */
    fun onConnectionInterrupted(code: Int)

    /**
     * The connection closed, with no reason code.
     */
    fun onDisconnected()
}
