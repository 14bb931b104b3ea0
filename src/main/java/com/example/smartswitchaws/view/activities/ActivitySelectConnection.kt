package com.example.smartswitchaws.view.activities

import android.Manifest
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import app.connectivity.ConnectivityReceiver
import app.databinding.ConnectionBinding
import app.home.actions.ConnectionDialog
import app.home.actions.ContactsRefreshAction
import app.home.actions.TabSelectedListener
import app.listeners.ActivityHost
import app.listeners.ConnectionClickListener
import app.listeners.ConnectionScreenAction
import com.example.smartswitchaws.R
import fragments.ConnectionFragment
import session.TransferMode
import sockets.TransferEndpoint

/**
 * Connects this phone to the other one before a local transfer. Opened as the sender (extra
 * user = "sender", sender_user = "phone_clone_sender" for a clone) after the files were chosen,
 * or as the receiver (extra receiver_user = "local_transfer_receive" / "phone_clone_receiver").
 * First asks for the location / nearby-devices permission Wi-Fi Direct needs, then shows the
 * ConnectionFragment with two tabs: the nearby phones, and the QR code (the sender scans the
 * receiver's code). While Wi-Fi or location is off, a ConnectionDialog asks to turn them on.
 */
class ActivitySelectConnection : ActivityHost() {

    /** The screen's views, built by ConnectionScreenAction kind 1. */
    lateinit var binding: ConnectionBinding

    /** This phone's role, "sender" or "receiver"; handed to ConnectionFragment as key_user_types. */
    var user: String? = null

    /** The fragment shown in the container (set before [showFragment]). */
    var currentFragment: Fragment? = null

    /** The tab chosen: 0 nearby phones, 1 QR code. */
    var selectedTab: Int = 0

    /** Asks to turn Wi-Fi and location on; refreshed by ConnectivityReceiver kind 1. */
    var connectionDialog: ConnectionDialog? = null

    /**
     * Kind 1 refreshes connectionDialog on Wi-Fi and location changes. It is registered only
     * between onResume and onPause.
     */
    private val stateReceiver = ConnectivityReceiver(this, 1)
    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * this tracks the state.
     */
    private var receiverRegistered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = ConnectionScreenAction(this, 1).invoke() as ConnectionBinding
        setContentView(binding.root)
        // Edge-to-edge draws under the system bars, so the root is padded by their insets, and the
        // insets are passed on unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val bars = insets.getInsets(519)
            view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
            insets
        }

        val sender = intent.getStringExtra("user") == "sender"
        user = if (sender) "sender" else "receiver"
        // Kept in the companion as well, so other classes can read the last role without this
        // activity.
        mode = user
        // Exactly one of the two is set. A sender without sender_user falls back to
        // local_transfer_sender, and a receiver without receiver_user to local_transfer_receive.
        TransferMode.senderUser = if (sender) intent.getStringExtra("sender_user") ?: "local_transfer_sender" else null
        TransferMode.receiverUser = if (sender) null else intent.getStringExtra("receiver_user") ?: "local_transfer_receive"
        // A connection left by an earlier visit must not be taken for this one.
        TransferEndpoint.reset()

        binding.titleText.setText(if (sender) R.string.connection_title_send else R.string.connection_title_receive)
        // ConnectionClickListener kinds: 2 back, 1 help, 0 allow, which asks for the permissions.
        binding.backButton.setOnClickListener(ConnectionClickListener(this, 2))
        binding.helpButton.setOnClickListener(ConnectionClickListener(this, 1))
        binding.allowButton.setOnClickListener(ConnectionClickListener(this, 0))

        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(R.string.connection_tab_nearby))
        // Tab order must match selectedTab: 0 nearby, 1 QR. The second tab reads "scan" for the
        // sender and "my code" for the receiver.
        binding.tabLayout.addTab(
            binding.tabLayout.newTab().setText(if (sender) R.string.connection_tab_scan else R.string.connection_tab_my_code)
        )
        binding.tabLayout.addOnTabSelectedListener(TabSelectedListener(this, 3))

        // Built up front; it is shown only by updateConnectionDialog.
        connectionDialog = ConnectionDialog(this)

        if (hasConnectionPermissions()) {
            // Already granted: the same path as a fresh grant shows the connection fragment.
            ContactsRefreshAction(this, 2).onGranted()
        } else {
            // Without the permissions, only the ask-for-permission layout is visible.
            binding.permissionLayout.visibility = View.VISIBLE
            binding.contentLayout.visibility = View.GONE
            binding.fragmentContainer.visibility = View.GONE
        }
    }

    /** The permissions ConnectionClickListener kind 0 asks for. */
    private fun hasConnectionPermissions(): Boolean {
        // From API 33 NEARBY_WIFI_DEVICES is needed too. Every permission listed must be granted.
        val permissions = if (Build.VERSION.SDK_INT >= 33) {
            arrayOf(Manifest.permission.NEARBY_WIFI_DEVICES, Manifest.permission.ACCESS_FINE_LOCATION)
        } else {
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        return permissions.all { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }
    }

    /** Puts [currentFragment] in the container. */
    fun showFragment() {
        val fragment = currentFragment ?: return
        // A commit after the state is saved throws IllegalStateException, so the fragment is not
        // shown then.
        if (isFinishing || supportFragmentManager.isStateSaved) return
        supportFragmentManager.beginTransaction()
            .replace(binding.fragmentContainer.id, fragment)
            .commit()
    }

    /**
     * The connection fragment is on screen (its listener, ConnectionScreenAction kind 2): it gets
     * the chosen tab, and the Wi-Fi / location check runs once.
     */
    fun proceed() {
        onConnectionTabChanged()
        connectionDialog?.let { updateConnectionDialog(it) }
    }

    /** Hands the chosen tab to the connection fragment. */
    fun onConnectionTabChanged() {
        (currentFragment as? ConnectionFragment)?.tabListener?.open(selectedTab)
    }

    /** Shows [dialog] with what is off (Wi-Fi, location), or closes it once both are on. */
    fun updateConnectionDialog(dialog: ConnectionDialog) {
        val wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Android 13 finds nearby phones without location; earlier versions need it on.
        val locationOn = Build.VERSION.SDK_INT >= 33 || LocationManagerCompat.isLocationEnabled(locationManager)
        dialog.update(wifiManager.isWifiEnabled, locationOn)
        // The dialog stays up while either is off; update above has already set which of them it
        // names.
        if (!wifiManager.isWifiEnabled || !locationOn) {
            // Showing a dialog on a finishing or destroyed activity fails for lack of a valid
            // window.
            if (!dialog.isShowing && !isFinishing && !isDestroyed) dialog.show()
        } else if (dialog.isShowing) {
            dialog.dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        val filter = IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION)
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
        // Not exported, so apps other than this one cannot send to it; system broadcasts still
        // arrive.
        ContextCompat.registerReceiver(this, stateReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        receiverRegistered = true
        // Back from the settings: the dialog follows what the user changed there.
        if (binding.contentLayout.visibility == View.VISIBLE) {
            connectionDialog?.let { updateConnectionDialog(it) }
        }
    }

    override fun onPause() {
        if (receiverRegistered) {
            unregisterReceiver(stateReceiver)
            receiverRegistered = false
        }
        super.onPause()
    }

    override fun onDestroy() {
        // Dismissed so that the dialog's window does not outlive the activity.
        connectionDialog?.let { if (it.isShowing) it.dismiss() }
        // The fragment's listener is static: it must not keep this screen alive.
        if ((ConnectionFragment.listener as? ConnectionScreenAction)?.activity === this) ConnectionFragment.listener = null
        super.onDestroy()
    }

    companion object {
        const val TAG = "ActivitySelectConnection"

        /** The role the screen was last opened in ("sender" or "receiver"). */
        @JvmStatic
        var mode: String? = null
    }
}
