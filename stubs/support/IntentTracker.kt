// Stand-in for a library's broadcast target (likely WorkManager's BroadcastReceiverConstraintTracker)
// reached through the app's shared ConnectivityReceiver.
package support

import android.content.Intent

/** Receives each broadcast intent it registered for. */
fun interface IntentTracker {
    fun onIntent(intent: Intent)
}
