/*
 * Reads hotspot credentials from a camera-scanned QR code and joins that Wi-Fi network. The code's
 * text is parsed as JSON into WifiCredentials. From Android 10 it requests the network through a
 * WifiNetworkSpecifier and HotspotNetworkCallback. Below Android 10 it adds a WifiConfiguration,
 * reconnects, and after 3 s starts a GroupClientSocketThread to the DHCP server address. The
 * camera runs only between onResume and onPause. onConnected opens ReceiverActivity and closes
 * this screen.
 */
package com.example.smartswitchaws.view.activities

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.format.Formatter
import android.util.Log
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import camera.CameraCallbacks
import com.example.smartswitchaws.R
import androidx.core.view.ViewCompat
import android.net.wifi.WifiNetworkSpecifier
import kotlin.collections.listOf
import java.net.InetAddress
import com.google.gson.Gson
import app.quabebex.lambdas.SwitchLambda
import app.listeners.ActivityCallbackDispatcher
import app.listeners.ActivityHost
import app.listeners.HotspotNetworkCallback
import scanner.ScannerBinding
import me.dm7.barcodescanner.zxing.ZXingScannerView.ResultHandler
import sockets.GroupClientSocketThread
import wifi.WifiCredentials
import androidx.activity.enableEdgeToEdge

class JoinHotspotActivity : ActivityHost(), ResultHandler, CameraCallbacks {
    /**
     * Built on first access by SwitchLambda with code 8. setContentView in onCreate is that first
     * access.
     */
    val binding: ScannerBinding by lazy(
        SwitchLambda(this@JoinHotspotActivity,8)
    )
    /**
     * Assigned in onCreate, so any connect path reached before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var wifiManager: WifiManager


    /**
     * Any parse or connection error is logged without details, and that scan is dropped.
     */
    override fun handleResult(result: Result) {
        try {
            val jsonMapper = Gson()
            val wifiDetails: WifiCredentials = jsonMapper.fromJson(
                result.text, WifiCredentials::class.java
            )
            // From Android 10 (API 29) the specifier route replaces adding a configuration through
            // WifiManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                connectWithSpecifier(wifiDetails)
            } else {
                connectLegacy(wifiDetails)
            }


        } catch (e: Exception) {
            Log.e("TESTTAg", "handleResult Exception: ")
        }
    }

    fun connectLegacy(wifiDetails: WifiCredentials) {
        val conf = WifiConfiguration()
        // WifiConfiguration expects ASCII SSIDs and passphrases wrapped in double quotes, so MyNet
        // is stored as "MyNet" with the quotes.
        conf.SSID = java.lang.String.format("\"%s\"", *arrayOf<Any?>(wifiDetails.ssid))
        conf.preSharedKey = java.lang.String.format("\"%s\"", *arrayOf<Any?>(wifiDetails.password))
        val netId = wifiManager.addNetwork(conf)
        wifiManager.disconnect()
        // Passing true also disables the other configured networks, so the device tries this one.
        // reconnect then starts the attempt.
        wifiManager.enableNetwork(netId, true)
        wifiManager.reconnect()
        // A fixed 3 s wait for association and a DHCP lease before dhcpInfo is read. It is
        // posted to the main looper rather than blocking the thread that delivered the scan result.
        Handler(Looper.getMainLooper()).postDelayed({ connectToServer() }, 3000)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this@JoinHotspotActivity.enableEdgeToEdge()
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, ActivityCallbackDispatcher(this, 4))
        wifiManager =
            applicationContext.getSystemService(WIFI_SERVICE) as WifiManager

        // Only QR codes are decoded, so other barcode types never reach handleResult.
        binding.zxscan.setFormats(listOf(BarcodeFormat.QR_CODE))
        binding.zxscan.setAutoFocus(true)
        binding.zxscan.setLaserColor(R.color.black)
        binding.zxscan.setMaskColor(R.color.white)

    }

    public override fun onPause() {
        super.onPause()
        try {
            // The camera is released when the screen leaves the foreground. A failure is only
            // logged.
            binding.zxscan.stopCamera()
        } catch (e: java.lang.Exception) {
            Log.e("TESTTAG", "StopCamera: " + e.localizedMessage)
        }
    }


    public override fun onResume() {
        super.onResume()
        // The camera restarts on each resume, and the handler is registered again so that decoded
        // codes reach handleResult.
        binding?.zxscan?.startCamera()
        binding.zxscan.setResultHandler(this)
    }

    override fun onCancelled() {

    }

    fun connectWithSpecifier(wifiDetails: WifiCredentials) {
        val connectivityManager = applicationContext.getSystemService(
            CONNECTIVITY_SERVICE
        ) as ConnectivityManager

        val wifiNetworkSpecifier = WifiNetworkSpecifier.Builder()
            .setSsid(wifiDetails.ssid)
            .setWpa2Passphrase(wifiDetails.password)
            .build()


        // The request matches only a Wi-Fi network that fits the specifier. The callback gets the
        // manager and this activity.
        val networkRequest = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .setNetworkSpecifier(wifiNetworkSpecifier)
            .build()

        connectivityManager.requestNetwork(
            networkRequest,
            HotspotNetworkCallback( connectivityManager ,this@JoinHotspotActivity)
        )
    }

    override fun onConnected() {
        val startReceiver = Intent(this@JoinHotspotActivity, ReceiverActivity::class.java)
        // ReceiverActivity gets the "user" extra set to "sender". finish removes the scanner from
        // the back stack.
        startReceiver.putExtra("user", "sender")
        startActivity(startReceiver)
        finish()
    }

    fun connectToServer() {

        try {
            // dhcpInfo.serverAddress is an IPv4 address packed into an int, and formatIpAddress
            // turns it into dotted text for the socket host.
            val host = Formatter.formatIpAddress(wifiManager.dhcpInfo.serverAddress)

            try {
                // A numeric address literal is parsed directly, without a DNS lookup.
                val inetAddress: InetAddress = InetAddress.getByName(host)
                GroupClientSocketThread(inetAddress, this).start()

            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                // After a failure the method calls itself, reading dhcpInfo again, with no delay
                // between tries.
                connectToServer()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }


    }


    companion object {
        const val CODE = 0
    }

}
