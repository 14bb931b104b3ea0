/*
 * Handles Wi-Fi P2P action results for a PeerViewModel. Kind 1 logs the peer name on success. When
 * kind 1 fails, it cancels the pending connect, using a kind 0 listener. That listener shows a
 * "Retry" toast on success and only logs on failure.
 */
package app.home.actions

import android.net.wifi.p2p.WifiP2pManager
import android.util.Log
import app.async.ViewStyler
import app.common.ToastHelper

class ConnectionActionListener(private val owner: PeerViewModel, private val kind: Int) : WifiP2pManager.ActionListener {
    override fun onSuccess() {
        when (kind) {
            0 -> {
                val requireActivity = owner.activity
                // The toast is skipped when the owner is not attached to an activity.
                if (requireActivity != null) {
                    ToastHelper.show(requireActivity, "Retry")
                }
                Log.e("TESTTAG", "onSuccess: Cancel Connection")
            }
            1 -> ViewStyler.logValue("CONNECT with ", PeerViewModel.peerName, "TESTTAG")
        }
    }

    override fun onFailure(i: Int) {
        when (kind) {
            0 -> Log.e("TESTTAG", "onFailure: Cancel Connection")
            1 -> {
                val peerViewModel = owner
                // The cancel is sent only when a manager exists, but the failure code is logged
                // either way.
                if (peerViewModel.wifiP2pManager != null) {
                    peerViewModel.wifiP2pManager!!.cancelConnect(
                        peerViewModel.wifiP2PChannel, ConnectionActionListener(
                        owner,
                        0
                    )
                    )
                }
                ViewStyler.logCode(i, "Failure22::", "TESTTAG")
            }
        }
    }
}
