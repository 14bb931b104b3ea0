/*
 * Keeps one LiveData flag saying whether the active network offers internet, refreshing it on
 * registration and on each connectivity broadcast. The fields connectivity and connectionLiveData
 * are the same object as connectivityState, so observers of any name see the same value.
 */
package app.backup

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.lifecycle.MutableLiveData
import app.listeners.ActivityHost

object ConnectivityReceiver : BroadcastReceiver() {
    @JvmField
    val connectivityState = MutableLiveData<Boolean>()
    @JvmField
    val connectivity: MutableLiveData<Boolean> = connectivityState
    /** The same holder under the name the receive screen observes. */
    @JvmField
    val connectionLiveData: MutableLiveData<Boolean> = connectivityState

    @JvmStatic
    fun updateConnectivity(context: Context) {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        // False when there is no active network or it lacks internet capability; setValue must run
        // on the main thread.
        connectivityState.setValue(capabilities != null && capabilities.hasCapability(
            NetworkCapabilities.NET_CAPABILITY_INTERNET))
    }

    fun register(context: ActivityHost) {
        val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        context.registerReceiver(this, intentFilter)
        // Seeds the state at once instead of waiting for the first broadcast.
        updateConnectivity(context)
    }

    override fun onReceive(context: Context, intent: Intent) {
        updateConnectivity(context)
    }
}
