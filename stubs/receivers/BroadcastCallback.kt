// Stand-in for a library's broadcast callback (likely appcompat's AutoNightModeManager.onChange)
// reached through the app's shared ConnectivityReceiver.
package receivers

/** Told that the broadcast it registered for has arrived. */
fun interface BroadcastCallback {
    fun onBroadcast()
}
