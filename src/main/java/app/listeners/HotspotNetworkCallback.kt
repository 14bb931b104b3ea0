package app.listeners

import android.net.ConnectivityManager
import android.net.Network
import com.example.smartswitchaws.view.activities.JoinHotspotActivity

class HotspotNetworkCallback(
    val connectivityManager: ConnectivityManager,
    val activity: JoinHotspotActivity
) :
    ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        // Route all of the process's traffic through the joined hotspot network.
        connectivityManager.bindProcessToNetwork(network)
        // The server connection starts only after the process is bound, so it goes over the
        // hotspot network.
        activity.connectToServer()
    }
}
