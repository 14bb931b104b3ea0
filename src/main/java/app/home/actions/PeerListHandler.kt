/*
 * Takes each Wi-Fi Direct peer list and copies it into one of three targets chosen by mode: a
 * PeerViewModel (mode 0), a callback that gets one name (mode 1), or an ExploreDeviceActivity (any
 * other mode). Target is cast to the type the mode needs, so a mismatched pair throws
 * ClassCastException on the first peer update.
 */
package app.home.actions

import android.net.wifi.p2p.WifiP2pDeviceList
import android.net.wifi.p2p.WifiP2pManager
import android.util.Log
import android.view.View
import app.callbacks.Consumer2
import com.example.smartswitchaws.view.activities.ExploreDeviceActivity

class PeerListHandler(
    val target: Any,
    val mode: Int
) : WifiP2pManager.PeerListListener {

    override fun onPeersAvailable(peers: WifiP2pDeviceList) {
        when (mode) {
            0 -> {
                val viewModel = target as PeerViewModel
                val selectionState = viewModel.peerDevices
                val peerNames = viewModel.peerNames
                // The two containsAll checks compare the lists as sets, so the same peers in a new
                // order skip the refresh. Duplicates are ignored, so [A, A] counts as equal to
                // [A].
                if (!(selectionState.containsAll(peers.deviceList) && peers.deviceList.containsAll(selectionState))) {
                    selectionState.clear()
                    selectionState.addAll(peers.deviceList)
                    peerNames.clear()

                    Log.e("TESTTAG", "DEVICE LIST121 " + selectionState.size)
                    for (device in peers.deviceList) {
                        peerNames.add(device.deviceName)
                        // lastDeviceName ends up as the name of the last peer in the list. An
                        // empty list leaves it unchanged.
                        viewModel.lastDeviceName = device.deviceName
                        Log.e("TESTTAG", "DEVICES 1 " + device.deviceName)
                    }

                    viewModel.binding?.searchingLayout?.visibility = View.GONE
                    if (peerNames.isEmpty()) {
                        viewModel.binding?.emptyLayout?.visibility = View.VISIBLE
                    } else {
                        viewModel.binding?.emptyLayout?.visibility = View.GONE
                    }

                    viewModel.adapter.notifyDataSetChanged()
                    // Connect to the device that was waited for once it shows up
                    if (peerNames.contains(viewModel.pendingDeviceName)) {
                        // The index is valid for peerDevices too, because both lists were filled
                        // in the same order above. Clearing pendingDeviceName stops a later list
                        // from connecting again.
                        viewModel.connectToDevice(peerNames.indexOf(viewModel.pendingDeviceName))
                        Log.e("TESTTAG", "device found start connection now: ${peerNames.indexOf(viewModel.pendingDeviceName)}")
                        viewModel.pendingDeviceName = ""
                    }
                }
            }
            1 -> {
                val callback = target as Consumer2<Any?>
                val deviceList = peers.deviceList
                // An empty list and a first peer with a null name both give "Unknown Device".
                val deviceName = if (deviceList.isNotEmpty()) {
                    deviceList.first().deviceName ?: "Unknown Device"
                } else {
                    "Unknown Device"
                }
                callback.invoke(deviceName)
            }
            else -> {
                val selectionState = peers.deviceList
                val activity = target as ExploreDeviceActivity
                val deviceList = activity.peerDevices
                // != calls equals, so an equal list leaves the activity untouched, including its
                // dialog and adapter.
                if (selectionState != deviceList) {
                    deviceList.clear()
                    deviceList.addAll(peers.deviceList)
                    val deviceNames = activity.peerNames
                    deviceNames.clear()

                    Log.e("TESTTAG", "DEVICE LIST " + deviceList.size)
                    for (device in peers.deviceList) {
                        deviceNames.add(device.deviceName)
                        activity.lastDeviceName = device.deviceName
                        Log.e("TESTTAG", "DEVICES " + device.deviceName)
                    }

                    activity.dialog.dismiss()
                    activity.adapter.notifyDataSetChanged()
                }
            }
        }
    }
}
