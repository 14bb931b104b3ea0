package app.home.actions

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.Window
import android.widget.TextView
import com.example.smartswitchaws.R

/**
 * Asks to turn on what Wi-Fi Direct needs on the connection screen: Wi-Fi, and (before Android
 * 13) location. Each button opens the matching settings; [update] shows only the buttons for what
 * is still off. ActivitySelectConnection shows and closes it.
 */
class ConnectionDialog(private val activity: Activity) : Dialog(activity) {

    /**
     * Both start as on, so a dialog shown before any update shows no setting buttons and the
     * location message.
     */
    private var wifiOn = true
    private var locationOn = true

    /** The views exist (onCreate ran). */
    private var built = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before setContentView; window features cannot be requested once content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_connection)
        // The window's own background is cleared so only the layout's background shows.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCancelable(true)
        findViewById<TextView>(R.id.connectionWifiButton).setOnClickListener { openSettings(wifiSettings()) }
        findViewById<TextView>(R.id.connectionLocationButton).setOnClickListener {
            openSettings(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }
        findViewById<TextView>(R.id.connectionCloseButton).setOnClickListener { dismiss() }
        // Set only now because applyState looks up views; an earlier update only stores the flags.
        built = true
        applyState()
    }

    /** Records what is on; the message and buttons follow once the dialog is built. */
    fun update(wifiEnabled: Boolean, locationEnabled: Boolean) {
        wifiOn = wifiEnabled
        locationOn = locationEnabled
        if (built) applyState()
    }

    private fun applyState() {
        findViewById<TextView>(R.id.connectionMessage).setText(
            when {
                !wifiOn && !locationOn -> R.string.connection_turn_on_both
                !wifiOn -> R.string.connection_turn_on_wifi
                else -> R.string.connection_turn_on_location
            }
        )
        findViewById<View>(R.id.connectionWifiButton).visibility = if (wifiOn) View.GONE else View.VISIBLE
        findViewById<View>(R.id.connectionLocationButton).visibility = if (locationOn) View.GONE else View.VISIBLE
    }

    /** The Wi-Fi panel from Android 10 (apps may no longer switch Wi-Fi themselves), else the settings. */
    private fun wifiSettings(): Intent =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) Intent(Settings.Panel.ACTION_WIFI)
        else Intent(Settings.ACTION_WIFI_SETTINGS)

    private fun openSettings(intent: Intent) {
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // If no app handles the specific screen, the general settings open instead.
            activity.startActivity(Intent(Settings.ACTION_SETTINGS))
        }
    }
}
