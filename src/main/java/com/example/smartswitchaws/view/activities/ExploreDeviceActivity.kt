/*
 * Finds nearby phones over Wi-Fi Direct and hands the formed connection to the transfer screens.
 * onCreate sets up the manager, the channel and the WifiDirectReceiver, and onResume and onPause
 * register and unregister that receiver for peer and connection changes. The search button reaches
 * performAction, which checks the permission, shows the waiting dialog and starts discovery. Peer
 * lists come back through peerListListener, and connection reports come through connectionListener
 * into onConnected. The opened flag lets the hand-off happen once and tells onDestroy whether to
 * remove the group.
 */
package com.example.smartswitchaws.view.activities

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pInfo
import android.net.wifi.p2p.WifiP2pManager
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.handler.ViewInsetsHelper
import app.home.actions.PeerListAdapter
import app.home.actions.PeerListHandler
import app.listeners.ActivityCallbackDispatcher
import app.listeners.ActivityHost
import app.listeners.ExploreDeviceClickListener
import app.listeners.WifiP2pActionCallback
import app.wifidirect.WifiDirectReceiver
import com.example.smartswitchaws.R
import sockets.TransferEndpoint

/**
 * The older, whole-screen form of the Wi-Fi Direct peer list: searches for nearby phones
 * (performAction), lists them, connects to the one tapped (ViewInsetsHelper.onDeviceClick) and,
 * once the group is formed, opens the send screen (extra user = "sender") or the receive screen.
 */
class ExploreDeviceActivity : ActivityHost() {

    val TAG = "ExploreDeviceActivity"

    /**
     * Set in onCreate only when the system has a Wi-Fi Direct service; receiver is non-null
     * exactly when both are set, so callers test receiver before touching them.
     */
    lateinit var wifiP2pManager: WifiP2pManager
    lateinit var wifiP2PChannel: WifiP2pManager.Channel

    /** The phones found, in list order. */
    val peerDevices = ArrayList<WifiP2pDevice>()

    /** Their names, as listed. */
    val peerNames = ArrayList<String>()

    /** The list the device clicks index into (the phones found). */
    val devices: List<Any>
        get() = peerDevices

    lateinit var adapter: PeerListAdapter

    /** "Searching…", shown while looking for phones and closed when a list arrives. */
    lateinit var dialog: Dialog

    /** Name of the last phone in the latest list. */
    var lastDeviceName: String = ""

    /** Name of the phone tapped. */
    var selectedDeviceName: String = ""

    val peerListListener: WifiP2pManager.PeerListListener = PeerListHandler(this, 2)

    /**
     * Every connection report goes to onConnected, which ignores it until a group is formed.
     */
    val connectionListener = WifiP2pManager.ConnectionInfoListener { info -> onConnected(info) }

    /**
     * Null when the system has no Wi-Fi Direct service; it also gates the search and the group
     * removal.
     */
    private var receiver: WifiDirectReceiver? = null
    /**
     * Set by the first formed group so the next screen opens only once; while it is false,
     * onDestroy removes the group.
     */
    private var opened = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_explore_device)
        val root = findViewById<View>(R.id.exploreRoot)
        ViewCompat.setOnApplyWindowInsetsListener(root, ActivityCallbackDispatcher(this, 0))

        findViewById<View>(R.id.exploreBackButton).setOnClickListener(ExploreDeviceClickListener(this, 1))
        findViewById<View>(R.id.exploreSearchButton).setOnClickListener(ExploreDeviceClickListener(this, 0))

        adapter = PeerListAdapter(peerNames, ViewInsetsHelper(this))
        val list = findViewById<RecyclerView>(R.id.exploreRecyclerView)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter

        dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_transfer_waiting)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.findViewById<TextView>(R.id.waitingText)?.setText(R.string.peer_searching)

        // Without the service the screen stays as a notice with the search button disabled, and
        // receiver stays null.
        val manager = getSystemService(WIFI_P2P_SERVICE) as WifiP2pManager?
        if (manager == null) {
            findViewById<TextView>(R.id.exploreStatusText).setText(R.string.peer_no_wifi_direct)
            findViewById<View>(R.id.exploreSearchButton).isEnabled = false
            return
        }
        wifiP2pManager = manager
        // This channel's callbacks run on the main looper, so the listeners can update the views
        // directly.
        wifiP2PChannel = manager.initialize(this, Looper.getMainLooper(), null)
        receiver = WifiDirectReceiver(this, manager, wifiP2PChannel, this)
    }

    override fun onResume() {
        super.onResume()
        // Registered only while resumed and only when Wi-Fi Direct exists; onPause undoes it under
        // the same condition.
        receiver?.let {
            val filter = IntentFilter(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION)
            filter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION)
            ContextCompat.registerReceiver(this, it, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        }
    }

    override fun onPause() {
        receiver?.let { unregisterReceiver(it) }
        super.onPause()
    }

    /** Searches for nearby phones (the search button). */
    fun performAction() {
        if (receiver == null) return
        // Android 13 and later gate discovery on NEARBY_WIFI_DEVICES, earlier versions on fine
        // location.
        val permission = if (Build.VERSION.SDK_INT >= 33) Manifest.permission.NEARBY_WIFI_DEVICES else Manifest.permission.ACCESS_FINE_LOCATION
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            // Once access is granted, the search restarts from onRequestPermissionsResult; a
            // denial leaves the screen idle.
            requestPermissions(arrayOf(permission), PERMISSION_REQUEST)
            return
        }
        if (!dialog.isShowing) dialog.show()
        try {
            // A SecurityException from discovery closes the dialog at once instead of leaving it
            // spinning.
            wifiP2pManager.discoverPeers(wifiP2PChannel, WifiP2pActionCallback(this, 2))
        } catch (e: SecurityException) {
            Log.e(TAG, "discoverPeers: ${e.message}")
            dialog.dismiss()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is read, because exactly one permission is ever requested.
        if (requestCode == PERMISSION_REQUEST && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            performAction()
        }
    }

    /** The group formed: the send or the receive screen takes the connection over. */
    private fun onConnected(info: WifiP2pInfo) {
        // Connection broadcasts can repeat; opened keeps a second report, or one that arrives
        // while finishing, from opening another screen.
        if (!info.groupFormed || opened || isFinishing) return
        opened = true
        // Kept on TransferEndpoint, where the next screen can read the group details.
        TransferEndpoint.groupInfo = info
        if (dialog.isShowing) dialog.dismiss()
        // When no phone was tapped here, the last name of the latest list is passed instead.
        val other = selectedDeviceName.ifEmpty { lastDeviceName }
        val next = if (intent.getStringExtra("user") == "sender") {
            // The role extras passed on are capitalised ("Sender", "Receiver"), unlike the
            // lowercase extra read here.
            Intent(this, SendActivity::class.java).putExtra("user", "Sender")
        } else {
            Intent(this, ReceiverActivity::class.java).putExtra("user", "Receiver")
        }
        startActivity(next.putExtra("DeviceList", arrayListOf(other)))
        // onDestroy then runs with opened set, so the group is kept for the next screen.
        finish()
    }

    override fun onDestroy() {
        // The isInitialized check covers a destroy that comes before onCreate assigned the dialog.
        if (this::dialog.isInitialized && dialog.isShowing) dialog.dismiss()
        // Leaving without a transfer: the group, if one formed, is not needed.
        if (!opened && receiver != null) wifiP2pManager.removeGroup(wifiP2PChannel, WifiP2pActionCallback(this, 0))
        super.onDestroy()
    }

    private companion object {
        /**
         * Matched in onRequestPermissionsResult so that the grant leads back to performAction.
         */
        const val PERMISSION_REQUEST = 101
    }
}
