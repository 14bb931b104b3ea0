package app.listeners

import android.net.wifi.WifiManager
import android.os.Build
import android.util.Log
import androidx.annotation.RequiresApi
import app.backup.AnimationState
import com.example.smartswitchaws.view.activities.MakeHotSpotActivity

/**
 * Result of MakeHotSpotActivity's local-only hotspot request (API 26+). When the hotspot is up,
 * its reservation is kept in AnimationState.hotspotReservation (closed before the next request)
 * and its network name and password go into the QR code the other phone scans.
 */
@RequiresApi(Build.VERSION_CODES.O)
class HotspotCallback(private val activity: MakeHotSpotActivity) : WifiManager.LocalOnlyHotspotCallback() {

    override fun onStarted(reservation: WifiManager.LocalOnlyHotspotReservation) {
        super.onStarted(reservation)
        // Kept so the next request can close it; onStopped clears it.
        AnimationState.hotspotReservation = reservation
        val ssid: String
        val password: String
        // From R on, the network comes from softApConfiguration; before, from the deprecated
        // wifiConfiguration, which may be null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val config = reservation.softApConfiguration
            // A missing name or password becomes an empty string. The QR code is still built.
            ssid = config.ssid ?: ""
            password = config.passphrase ?: ""
        } else {
            @Suppress("DEPRECATION")
            val config = reservation.wifiConfiguration
            ssid = config?.SSID ?: ""
            password = config?.preSharedKey ?: ""
        }
        Log.e("TESTTAG", "Hotspot started: $ssid")
        // The screen learns the hotspot is up before the QR code is made.
        activity.onHotspotStarted()
        activity.generateQrCode(ssid, password)
    }

    override fun onStopped() {
        super.onStopped()
        Log.e("TESTTAG", "Hotspot stopped")
        AnimationState.hotspotReservation = null
        activity.onHotspotStopped()
    }

    override fun onFailed(reason: Int) {
        super.onFailed(reason)
        Log.e("TESTTAG", "Hotspot failed: $reason")
        // A failure keeps no reservation and leaves the stored one as it was. The screen handles
        // it as a stop.
        activity.onHotspotStopped()
    }
}
