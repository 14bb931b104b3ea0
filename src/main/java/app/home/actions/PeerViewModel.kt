package app.home.actions

import android.Manifest
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.wifi.WpsInfo
import android.net.wifi.p2p.WifiP2pConfig
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pInfo
import android.net.wifi.p2p.WifiP2pManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.dispatch.DispatchRunnable
import app.databinding.PeerListBinding
import app.quabebex.lambdas.ViewClickHandler
import app.wifidirect.WifiDirectReceiver
import callbacks.DeviceClickListener
import com.example.smartswitchaws.R
import fragments.ConnectionFragment
import sockets.TransferEndpoint

/**
 * The Wi-Fi Direct page of the connection screen (a Fragment, whatever its name says): looks for
 * nearby phones, lists them, connects to the one tapped (or to the one whose QR code was scanned,
 * [pendingDeviceName], as soon as it shows up), and once the group is formed counts down and
 * opens the send or receive screen for this phone's role (argument "key_user_types").
 */
class PeerViewModel : Fragment(), DeviceClickListener {

    var binding: PeerListBinding? = null

    /** The phones found, in the order of [peerNames]. */
    val peerDevices = ArrayList<WifiP2pDevice>()

    /** Names of the phones found, as listed. */
    val peerNames = ArrayList<String>()

    /** Name of the last phone in the latest peer list. */
    var lastDeviceName: String = ""

    /** Name read from a scanned QR code, connected to once it appears; empty when none. */
    var pendingDeviceName: String = ""

    /**
     * Set in onViewCreated, before any row can be tapped.
     */
    lateinit var adapter: PeerListAdapter

    var wifiP2pManager: WifiP2pManager? = null
    var wifiP2PChannel: WifiP2pManager.Channel? = null

    /** Refreshes the list when the peers change (WifiDirectReceiver mode 1). */
    val peerListListener: WifiP2pManager.PeerListListener = PeerListHandler(this, 0)

    /** Hears the group once a connection formed it. */
    val connectionListener = WifiP2pManager.ConnectionInfoListener { info -> onConnectionInfo(info) }

    /** The phone this one connected to, as the receive screen gets it ("DeviceList"). */
    @JvmField
    val devices = ArrayList<String>()

    /** Application context, kept for the screens the countdown opens. */
    lateinit var appContext: Context

    /**
     * Defaults to receiver when the argument is missing.
     */
    private var role: String = "receiver"
    private var wifiReceiver: WifiDirectReceiver? = null
    /**
     * Set once a formed group is handled; it blocks a second countdown and keeps the group in
     * onDestroy.
     */
    private var redirecting = false
    private val handler = Handler(Looper.getMainLooper())

    /** This phone's own Wi-Fi Direct name, from the sticky "this device changed" broadcast. */
    private val ownDeviceReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            @Suppress("DEPRECATION")
            val device = intent.getParcelableExtra<WifiP2pDevice>(WifiP2pManager.EXTRA_WIFI_P2P_DEVICE) ?: return
            // Blank names are ignored, so the label never shows an empty name.
            val name = device.deviceName?.takeIf { it.isNotBlank() } ?: return
            binding?.ownDeviceText?.text = getString(R.string.peer_this_phone, name)
            (parentFragment as? ConnectionFragment)?.onOwnDeviceName(name)
        }
    }

    /** Shows the empty state when a search found nothing. */
    private val searchTimeout = Runnable {
        // The empty state shows only when nothing was found; found phones stay listed.
        if (peerNames.isEmpty()) {
            binding?.searchingLayout?.visibility = View.GONE
            binding?.emptyLayout?.visibility = View.VISIBLE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        PeerListBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        appContext = requireContext().applicationContext
        role = arguments?.getString("key_user_types") ?: "receiver"
        val views = binding ?: return

        adapter = PeerListAdapter(peerNames, this)
        views.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        views.recyclerView.adapter = adapter
        views.helpButton.setOnClickListener(ViewClickHandler(this, 3))
        views.retryButton.setOnClickListener { discoverPeers() }

        val helpText = getString(R.string.help_center)
        val spannable = SpannableString(helpText)
        // The link is added only when the text contains "Help Center" exactly; a text without it
        // stays plain.
        val start = helpText.indexOf("Help Center")
        if (start >= 0) {
            // For "Visit our Help Center", start is 10 and the span covers 10 to 21.
            spannable.setSpan(ClickableLinkSpan(this, 0), start, start + "Help Center".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        views.helpText.text = spannable
        views.helpText.movementMethod = LinkMovementMethod.getInstance()
        // Without this, tapping the link leaves a coloured highlight behind.
        views.helpText.highlightColor = Color.TRANSPARENT

        // Null on a phone without Wi-Fi Direct: the empty state shows and no channel or receiver
        // is made, so onResume and discoverPeers do nothing.
        val manager = requireContext().getSystemService(Context.WIFI_P2P_SERVICE) as WifiP2pManager?
        wifiP2pManager = manager
        if (manager == null) {
            views.searchingLayout.visibility = View.GONE
            views.emptyLayout.visibility = View.VISIBLE
            views.ownDeviceText.setText(R.string.peer_no_wifi_direct)
            return
        }
        // Listener callbacks run on the main thread. A null channel leaves no receiver, so no
        // search starts.
        val channel = manager.initialize(requireContext(), Looper.getMainLooper(), null)
        wifiP2PChannel = channel
        if (channel != null) wifiReceiver = WifiDirectReceiver(requireContext(), manager, channel, this)
    }

    override fun onResume() {
        super.onResume()
        val context = requireContext()
        // Registered only with a receiver; onPause unregisters under the same test, so register
        // and unregister stay paired.
        wifiReceiver?.let { receiver ->
            val filter = IntentFilter(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION)
            filter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION)
            ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
            // This broadcast is sticky, so registering delivers this phone's current name at once.
            ContextCompat.registerReceiver(
                context, ownDeviceReceiver, IntentFilter(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION),
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
            discoverPeers()
        }
    }

    override fun onPause() {
        wifiReceiver?.let {
            requireContext().unregisterReceiver(it)
            requireContext().unregisterReceiver(ownDeviceReceiver)
        }
        // Removed so the timeout does not fire while paused; the next resume posts it again.
        handler.removeCallbacks(searchTimeout)
        super.onPause()
    }

    /** Starts (again) looking for nearby phones. */
    fun discoverPeers() {
        val manager = wifiP2pManager ?: return
        val channel = wifiP2PChannel ?: return
        binding?.emptyLayout?.visibility = View.GONE
        // The searching layout shows only with an empty list, so found phones stay visible during
        // a retry.
        if (peerNames.isEmpty()) binding?.searchingLayout?.visibility = View.VISIBLE
        // Without the permission, no search starts and no timeout is posted, so the searching
        // layout stays.
        if (!hasPeerPermission()) return
        try {
            // Found phones arrive through the peers-changed broadcast, not this listener.
            manager.discoverPeers(channel, WifiP2pActionListener(1))
        } catch (e: SecurityException) {
            Log.e(TAG, "discoverPeers: ${e.message}")
        }
        // Removed before posting, so repeated calls keep one timeout, 20 s after the latest start.
        handler.removeCallbacks(searchTimeout)
        handler.postDelayed(searchTimeout, SEARCH_TIMEOUT_MS)
    }

    override fun onDeviceClick(position: Int) {
        connectToDevice(position)
    }

    /** Asks Wi-Fi Direct to connect to the phone at [index] of the list. */
    fun connectToDevice(index: Int) {
        // An index past the list, after the list changed, is ignored.
        val device = peerDevices.getOrNull(index) ?: return
        val manager = wifiP2pManager ?: return
        val channel = wifiP2PChannel ?: return
        if (!hasPeerPermission()) return
        val config = WifiP2pConfig()
        config.deviceAddress = device.deviceAddress
        // Push-button setup, so no PIN is asked for.
        config.wps.setup = WpsInfo.PBC
        // Stored before connecting so onConnectionInfo can name the phone; an empty name later
        // falls back to a generic label.
        peerName = device.deviceName ?: ""
        adapter.connectingName = device.deviceName
        try {
            manager.connect(channel, config, ConnectionActionListener(this, 1))
        } catch (e: SecurityException) {
            Log.e(TAG, "connect: ${e.message}")
        }
    }

    /** Connects to the phone named [name] (read from its QR code), now or once it is found. */
    fun connectByName(name: String) {
        // An exact, case-sensitive match against the scanned name.
        val index = peerNames.indexOf(name)
        if (index >= 0) {
            pendingDeviceName = ""
            connectToDevice(index)
        } else {
            // Kept until the name appears in a later peer list.
            pendingDeviceName = name
            discoverPeers()
        }
    }

    /** The group is formed: remembers it for the transfer screens and counts down to them. */
    private fun onConnectionInfo(info: WifiP2pInfo) {
        // Connection changes keep arriving; only the first formed group while attached counts.
        if (!info.groupFormed || redirecting || !isAdded) return
        redirecting = true
        // Static, so the transfer screens can read the group after this page is gone.
        TransferEndpoint.groupInfo = info
        val other = peerName.ifEmpty { getString(R.string.peer_other_phone) }
        devices.clear()
        devices.add(other)
        // Filled with the same name as devices: devices serves the receive screen, sharedDevices
        // the send screen.
        sharedDevices.clear()
        sharedDevices.add(other)

        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_connected)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Back and outside taps cannot close it, so the countdown is not interrupted.
        dialog.setCancelable(false)
        dialog.findViewById<TextView>(R.id.connectedTitle)?.text = getString(R.string.peer_connected_to, other)
        val countdown = dialog.findViewById<TextView>(R.id.countdownText)
        requireActivity().runOnUiThread(DispatchRunnable(10, this, dialog))
        RedirectCountDownTimer(countdown, this, role, dialog).start()
    }

    private fun hasPeerPermission(): Boolean {
        // From Android 13 (API 33) Wi-Fi Direct needs NEARBY_WIFI_DEVICES instead of fine
        // location.
        val permission = if (Build.VERSION.SDK_INT >= 33) Manifest.permission.NEARBY_WIFI_DEVICES else Manifest.permission.ACCESS_FINE_LOCATION
        return ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED
    }

    override fun onDestroyView() {
        // The timeout is removed so it cannot run after the views are gone.
        handler.removeCallbacks(searchTimeout)
        binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        val manager = wifiP2pManager
        val channel = wifiP2PChannel
        if (manager != null && channel != null) {
            // Discovery is stopped whether or not a transfer follows.
            manager.stopPeerDiscovery(channel, WifiP2pActionListener(1))
            // Left without a transfer: the group (if any) is not needed any more.
            if (!redirecting) manager.removeGroup(channel, WifiP2pActionListener(1))
        }
        super.onDestroy()
    }

    companion object {
        private const val TAG = "PeerViewModel"
        /**
         * 20 000 ms, that is 20 seconds.
         */
        private const val SEARCH_TIMEOUT_MS = 20_000L

        /** Name of the phone last asked to connect to. */
        @JvmStatic
        var peerName: String = ""

        /** The phone this one connected to, as the send screen gets it ("DeviceList"). */
        @JvmField
        val sharedDevices = ArrayList<String>()
    }
}
