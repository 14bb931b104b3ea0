package connection

/** Reports whether a connection attempt to a service succeeded. */
interface ConnectionStateListener {
    fun onConnectionSuccessful()

    /**
     * The attempt failed. No reason is passed along.
     */
    fun onConnectionFailed()
}
