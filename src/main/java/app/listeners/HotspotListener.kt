package app.listeners

/** Told when the local-only hotspot that a screen asked for is up or has gone down. */
interface HotspotListener {
    /**
     * Called once the hotspot is up and its network can be shared.
     */
    fun onHotspotStarted()

    /**
     * Called when the hotspot has gone down or could not be brought up.
     */
    fun onHotspotStopped()
}
