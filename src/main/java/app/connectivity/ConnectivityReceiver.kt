/*
 * Handles Android broadcasts for several different owners: mode, fixed at construction, picks one
 * branch of onReceive, and target is cast to the type that branch expects. Mode 0 waits for a
 * connected network, then calls FirebaseInstanceId.d with its SyncHost target and unregisters
 * itself; mode 1 refreshes an activity's connection dialog when Wi-Fi or GPS is off; mode 2
 * forwards airplane-mode and connectivity changes as Handler messages; mode 3 hands the intent to
 * an IntentTracker; any other mode calls onBroadcast. Mode 0 is the only branch that clears
 * target, which makes its work happen once.
 */
package app.connectivity

import app.home.actions.ConnectionDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.util.Log
import com.example.smartswitchaws.view.activities.ActivitySelectConnection
import com.google.firebase.iid.FirebaseInstanceId
import receivers.BroadcastCallback
import support.IntentTracker

// One receiver shared by several owners: mode selects how target handles the broadcast.
class ConnectivityReceiver(target: Any?, mode: Int) : BroadcastReceiver() {
    /**
     * Set to null by mode 0 once it unregisters, so a later call finds nothing to do.
     */
    var target: Any? = target
    val mode: Int = mode

    /**
     * With a null target in mode 0, onReceive finds no SyncHost and returns without acting.
     */
    constructor() : this(null, 0)

    constructor(mode: Int, target: Any?, flag: Boolean) : this(
        target,
        mode
    )


    /**
     * Casts target to SyncHost just as mode 0 does, so it suits only a receiver whose target is a
     * SyncHost.
     */
    fun registerForConnectivity() {
        // Level 3 is Log.DEBUG, so the message is written only when debug logging is enabled for
        // that tag.
        if (Log.isLoggable("FirebaseInstanceId", 3)) {
            Log.d("FirebaseInstanceId", "Connectivity change received registered")
        }
        val intentFilter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        (target as SyncHost).context().registerReceiver(this, intentFilter)
    }

    @Override
    override fun onReceive(context: Context?, intent: Intent?) {
        when (mode) {
            0 -> {
                run {
                    val b = target as SyncHost?
                    if (b != null) {
                        val connectivityManager =
                            b.context().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                        var activeNetworkInfo: NetworkInfo? = null
                        if (connectivityManager != null) {
                            activeNetworkInfo = connectivityManager.getActiveNetworkInfo()
                        }
                        // A missing manager and a missing active network both count as offline;
                        // nothing happens until a later broadcast finds a connected network.
                        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                            if (Log.isLoggable("FirebaseInstanceId", 3)) {
                                Log.d(
                                    "FirebaseInstanceId",
                                    "Connectivity changed. Starting background sync."
                                )
                            }
                            val b2 = target as SyncHost
                            FirebaseInstanceId.d(b2, 0L)
                            (target as SyncHost).context()
                                .unregisterReceiver(this)
                            target = null
                        }
                    }
                }
                return
            }

            1 -> {
                run {
                    val wifiManager =
                        context!!.getSystemService(Context.WIFI_SERVICE) as WifiManager
                    val isWifiEnabled = wifiManager.isWifiEnabled
                    val locationManager =
                        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                    val isGPSOn: Boolean =
                        locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)

                    val activity: ActivitySelectConnection = target as ActivitySelectConnection
                    // The dialog is refreshed only when Wi-Fi or GPS is off and the activity
                    // currently holds a dialog; with both on, nothing happens.
                    if (!isWifiEnabled || !isGPSOn) {
                        val alertDialog: ConnectionDialog? = activity.connectionDialog
                        if (alertDialog != null) {
                            activity.updateConnectionDialog(alertDialog)
                        }
                    }
                    return
                }
            }

            2 -> {
                run {
                    if (intent != null) {
                        intent.getAction()?.let { action ->
                            run {
                                // Message 10 reports an airplane mode change, 9 a network change.
                                if (Intent.ACTION_AIRPLANE_MODE_CHANGED == action) {
                                    if (intent.hasExtra("state")) {
                                        // Without the state extra no message is sent; with it,
                                        // arg1 carries 1 for on and 0 for off.
                                        val airplaneModeOn = intent.getBooleanExtra("state", false)
                                        val dispatcher = (target as com.squareup.picasso.j).h
                                        (dispatcher!!).sendMessage(
                                            dispatcher.obtainMessage(
                                                10,
                                                if (airplaneModeOn) 1 else 0,
                                                0
                                            )
                                        )
                                    }
                                } else if (ConnectivityManager.CONNECTIVITY_ACTION == action) {
                                    val connectivityManager = (context!!.getSystemService(
                                        Context.CONNECTIVITY_SERVICE
                                    ) as ConnectivityManager)
                                    // getActiveNetworkInfo can be null when no network is active,
                                    // and that null goes out as the message object unchanged.
                                    val networkInfo = connectivityManager.getActiveNetworkInfo()
                                    val dispatcher2 = (target as com.squareup.picasso.j).h
                                    (dispatcher2!!).sendMessage(dispatcher2.obtainMessage(9,
                                        networkInfo))
                                }
                            }
                        }
                    }
                    return
                }
            }

            3 -> {
                run {
                    if (intent != null) {
                        (target as IntentTracker).onIntent(intent)
                    }
                    return
                }
            }

            else -> {
                (target as BroadcastCallback).onBroadcast()
                return
            }
        }

    }
}
