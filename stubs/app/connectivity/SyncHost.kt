// Stand-in for Firebase Instance ID's SyncTask (firebase-iid is not served), whose connectivity
// receiver (ConnectivityReceiver mode 0) starts it again once the device is back online.
package app.connectivity

import android.content.Context

/** One registration sync of the app of [context]: [sync] does the work when the task runs. */
class SyncHost(context: Context, private val sync: Runnable) : Runnable {
    private val context: Context = context.applicationContext

    /** The application context the task registers its receiver with. */
    fun context(): Context = context

    override fun run() {
        sync.run()
    }
}
