/*
 * Reacts to Wi-Fi Direct broadcasts by forwarding peer and connection queries to whichever owner
 * created the receiver. Each constructor sets a mode flag and an owner, and onReceive switches on
 * that mode, casts the owner back to its type and passes that owner's listener to WifiP2pManager.
 * A peers-changed broadcast leads to a peer request only when fine location permission is granted.
 * A connection-changed broadcast leads to a connection-info request only when the network info
 * reports connected. Results arrive asynchronously in the owner's listeners, not in this receiver.
 */
package app.wifidirect

import androidx.core.content.ContextCompat
import app.home.actions.PeerViewModel
import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.NetworkInfo
import android.net.wifi.p2p.WifiP2pManager
import android.os.Parcelable
import com.example.smartswitchaws.view.activities.ExploreDeviceActivity

class WifiDirectReceiver : BroadcastReceiver {
    // 0: owner is an ExploreDeviceActivity, 1: owner is a PeerViewModel
    val mode: Int
    val context: Context
    val wifiP2pManager: WifiP2pManager
    val channel: WifiP2pManager.Channel
    /**
     * Typed as Any so one receiver class can hold either owner; each constructor sets mode and
     * owner together, so the casts in onReceive match.
     */
    val owner: Any

    constructor(
        context: Context, wifiP2pManager: WifiP2pManager, channel: WifiP2pManager.Channel,
        owner: PeerViewModel
    ) {
        // Mode 1 pairs with the PeerViewModel owner, and onReceive picks that owner's listeners by
        // this value.
        mode = 1
        this.context = context
        this.wifiP2pManager = wifiP2pManager
        this.channel = channel
        this.owner = owner
    }

    constructor(
        context: ExploreDeviceActivity,
        wifiP2pManager: WifiP2pManager,
        channel: WifiP2pManager.Channel,
        owner: ExploreDeviceActivity
    ) {
        // The activity is passed as both context and owner, so the mode 0 permission check can
        // cast the stored context back to it.
        mode = 0
        this.context = context
        this.wifiP2pManager = wifiP2pManager
        this.channel = channel
        this.owner = owner
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Any mode other than 0 takes the PeerViewModel branch, and actions other than the two
        // checked fall through both ifs and are ignored.
        when(mode){
            0 -> {
                if (WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION == intent.action) {
                    if (ContextCompat.checkSelfPermission(
                            this.context as ExploreDeviceActivity,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        // The peer list is not returned here; it is delivered later to the
                        // activity's listener.
                        wifiP2pManager.requestPeers(channel, (owner as ExploreDeviceActivity).peerListListener)
                    }
                } else if (WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION == intent.action) {
                    val networkInfo = intent
                        .getParcelableExtra<Parcelable>(WifiP2pManager.EXTRA_NETWORK_INFO) as NetworkInfo?
                    if (networkInfo!!.isConnected) {
                        wifiP2pManager.requestConnectionInfo(
                            channel,
                            (owner as ExploreDeviceActivity).connectionListener
                        )
                    }
                }
            }
            else -> {
                if (WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION == intent.action) {
                    // Unlike the mode 0 branch, this checks permission against the context
                    // delivered with the broadcast rather than the stored one.
                    if (ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        wifiP2pManager.requestPeers(channel, (owner as PeerViewModel).peerListListener)
                    }
                } else if (WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION == intent.action) {
                    val networkInfo = intent
                        .getParcelableExtra<Parcelable>(WifiP2pManager.EXTRA_NETWORK_INFO) as NetworkInfo?
                    if (networkInfo!!.isConnected) {
                        wifiP2pManager.requestConnectionInfo(
                            channel,
                            (owner as PeerViewModel).connectionListener
                        )
                    }
                }
            }

        }
    }
}
