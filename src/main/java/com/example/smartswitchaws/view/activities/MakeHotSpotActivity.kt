/*
 * Starts a Wi-Fi hotspot, shows its SSID and password as a JSON QR code and then starts a
 * GroupOwnerServerThread. From Android O it closes any reservation held in
 * AnimationState.hotspotReservation and asks for a local-only hotspot, stopping if fine location
 * permission is missing. Older versions turn on the tethering hotspot by reflection with its
 * stored configuration and draw the code at once. generateQrCode shares one QrCodeGenerator
 * instance across calls.
 */
package com.example.smartswitchaws.view.activities

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import sockets.GroupOwnerServerThread
import wifi.WifiCredentials as WifiPayload
import androidx.core.view.ViewCompat
import app.listeners.HotspotListener
import com.google.gson.Gson
import app.backup.AnimationState
import app.backup.QrCodeGenerator
import app.listeners.ActivityCallbackDispatcher
import app.listeners.ActivityHost
import app.listeners.HotspotCallback
import androidx.core.content.ContextCompat
import android.Manifest
import android.content.pm.PackageManager
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.example.smartswitchaws.R
import androidx.activity.enableEdgeToEdge

class MakeHotSpotActivity : ActivityHost() , HotspotListener {
    private lateinit var wifiManager: WifiManager

    companion object{
        const val defaultValue: Int = 0
    }
    private lateinit var code: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_make_hot_spot_activity) // Set the root layout of the activity

        val rootLayout = findViewById<View>(R.id.main) // Find the root layout view
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, ActivityCallbackDispatcher(this , 9))


        code = findViewById(R.id.qrCodeView)

        wifiManager = applicationContext.getSystemService(WIFI_SERVICE) as WifiManager

        // Closing the stored reservation first releases whatever is held there before a new
        // local-only hotspot is requested.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            AnimationState.hotspotReservation?.close()


            if(ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED){

                Log.e("TESTTAG"  , "PERMISSION DENIED")
                return
            }
            // Handler() binds to the looper of the calling thread, here the main thread, so
            // HotspotCallback runs on it.
            wifiManager.startLocalOnlyHotspot(HotspotCallback(this) , Handler())


        }else{
            // These hidden WifiManager methods are reached by reflection. The current hotspot
            // configuration is read and passed back to setWifiApEnabled with true.
            val method = wifiManager.javaClass.getMethod("getWifiApConfiguration")
            val config = method.invoke(wifiManager) as WifiConfiguration

            val setMethod = wifiManager.javaClass.getMethod("setWifiApEnabled", WifiConfiguration::class.java, Boolean::class.javaPrimitiveType)
            setMethod.invoke(wifiManager, config, true)
            val ssid = config.SSID
            val password = config.preSharedKey



            generateQrCode(ssid , password)

        }

    }

    override fun onHotspotStarted() {


    }
    override fun onHotspotStopped() {
    }



    fun generateQrCode(ssid : String , password : String) {

        val qrEncoder = Gson()
        val payload = WifiPayload()
        payload.ssid = ssid
        payload.password = password

        val qrData = qrEncoder.toJson(payload)
        Log.e("TESTTAG" , qrData.toString())


        // The size comes from the screen: on 1080 x 2400 pixels this gives 1080 / 1.3 = 830 wide
        // and 2400 / 2.4 = 1000 high after truncation.
        val width = (resources.displayMetrics.widthPixels / 1.3).toInt()
        val height = (resources.displayMetrics.heightPixels / 2.4).toInt()

        // Generate the QR code bitmap
        if (QrCodeGenerator.instance == null) {
            // Width and height are set only when the shared instance is first made, so later calls
            // keep the first size. Content, error correction and margin are set again on each
            // call.
            QrCodeGenerator.instance = QrCodeGenerator().apply {
                this.width = width
                this.height = height
            }
        }

        val pass  = QrCodeGenerator.instance?.apply {
            content = qrData // The text or data you want to encode in the QR code
            // Level Q lets the code still be read with about a quarter of it damaged.
            errorCorrectionLevel = ErrorCorrectionLevel.Q
            margin = 2 // Optional margin around the QR code
        }
        val bitmapqr = pass?.toBitmap()!!

        code.setImageBitmap(bitmapqr)
        Log.e("TESTTAG" , bitmapqr.toString())
        // Each call starts a new server thread.
        val serverThread = GroupOwnerServerThread(this)
        serverThread.start()

    }
}
