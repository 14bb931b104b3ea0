package com.example.smartswitchaws

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.DhcpInfo
import android.net.wifi.SoftApConfiguration
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.widget.ImageView
import android.widget.TextView
import app.backup.AnimationState
import com.example.smartswitchaws.view.activities.ActivitySelectConnection
import com.example.smartswitchaws.view.activities.JoinHotspotActivity
import com.example.smartswitchaws.view.activities.MakeHotSpotActivity
import com.example.smartswitchaws.view.activities.ReceiverActivity
import com.example.smartswitchaws.view.activities.SendActivity
import com.google.gson.JsonParser
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowWifiManager
import sockets.TransferEndpoint
import java.net.ServerSocket
import java.net.Socket

/**
 * The hotspot way: the sending phone opens a local-only hotspot and shows it as a QR code, the
 * receiving phone scans that code, joins the network and connects to the host, over 127.0.0.1.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HotspotTest.LocalOnlyHotspot::class, ConnectionTest.NearbyPhones::class])
class HotspotTest {

    /**
     * The device's Wi-Fi: Robolectric's WifiManager shadow plus the local-only hotspot, which it
     * leaves out. A request starts the hotspot "DIRECT-ss-Phone" at once.
     */
    @Implements(WifiManager::class)
    class LocalOnlyHotspot : ShadowWifiManager() {
        /**
         * The reservation is posted rather than delivered inline, so onStarted runs only when the
         * test idles the given handler's looper, or the main looper when none is given.
         */
        @Implementation
        protected fun startLocalOnlyHotspot(callback: WifiManager.LocalOnlyHotspotCallback, handler: Handler?) {
            // LocalOnlyHotspotReservation is an inner class of WifiManager, so it is built from a
            // WifiManager instance.
            val manager = RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE) as WifiManager
            val config = SoftApConfiguration.Builder().setSsid(SSID)
                .setPassphrase(PASSWORD, SoftApConfiguration.SECURITY_TYPE_WPA2_PSK).build()
            (handler ?: Handler(Looper.getMainLooper())).post { callback.onStarted(manager.LocalOnlyHotspotReservation(config)) }
        }

        /**
         * Stopping does nothing; no test checks that the hotspot goes down.
         */
        @Implementation
        protected fun stopLocalOnlyHotspot() {
        }
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Stands in for the other phone's listening end; its port is written to the port property.
     */
    private lateinit var otherPhone: ServerSocket

    @Before
    fun device() {
        ShadowEnvironment.addExternalDir("sdcard")
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f3a9c2e7b1d4e60")
        // Clears whatever socket or group info an earlier test left in TransferEndpoint.
        TransferEndpoint.reset()
        // Port 0 makes the system pick any free port.
        otherPhone = ServerSocket(0)
        System.setProperty(TransferEndpoint.HOST_PROPERTY, "127.0.0.1")
        // Both properties are set before any screen is built, so the screens' connections use the
        // test socket's address and port.
        System.setProperty(TransferEndpoint.PORT_PROPERTY, otherPhone.localPort.toString())
    }

    @After
    fun clear() {
        otherPhone.close()
        System.clearProperty(TransferEndpoint.PORT_PROPERTY)
        System.clearProperty(TransferEndpoint.HOST_PROPERTY)
        TransferEndpoint.reset()
        // Drops the reservation kept in AnimationState so a later test does not start with this
        // one's hotspot.
        AnimationState.hotspotReservation = null
    }

    /**
     * Socket work runs on real threads, so this idles the main looper between 20 ms sleeps for up
     * to 20 seconds until done() holds. It does not fail on timeout; the assertions after it do.
     * The last idle runs work posted just as done() turned true.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The hotspot link of the connection screen opened for [extra]; names the screen it opens. */
    private fun hotspotLink(extra: Pair<String, String>): Intent {
        // Grants the Wi-Fi, location and camera permissions so the connection screen goes on
        // without permission prompts.
        shadowOf(app).grantPermissions(
            Manifest.permission.NEARBY_WIFI_DEVICES, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA
        )
        val intent = Intent(app, ActivitySelectConnection::class.java).putExtra(extra.first, extra.second)
        val screen = Robolectric.buildActivity(ActivitySelectConnection::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Empties the intents started during setup, so the intent returned is the one the hotspot
        // link started.
        while (shadowOf(app).nextStartedActivity != null) { }
        screen.findViewById<TextView>(R.id.hotspotLink).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(app).nextStartedActivity
    }

    /** Reads the code as a camera sees it: the image over the view's own ground. */
    private fun decode(view: ImageView): String {
        // The view must hold a BitmapDrawable over a ColorDrawable background; any other drawable
        // throws ClassCastException here.
        val bitmap = (view.drawable as BitmapDrawable).bitmap
        val ground = (view.background as ColorDrawable).color
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // Fully transparent pixels take the background colour, as a camera sees the image over its
        // ground.
        for (i in pixels.indices) if (Color.alpha(pixels[i]) == 0) pixels[i] = ground
        // RGBLuminanceSource turns the ARGB pixels into the luminance grid the reader scans.
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        // The code draws its modules light on a dark ground.
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source.invert()))).text
    }

    @Test
    fun theSenderHostsAHotspotShowsItAsQrAndSendsOnceThePhoneJoins() {
        // This phone hosts: the port is free for its server thread.
        otherPhone.close()
        // The "user" = "sender" extra sends the hotspot link to the hosting screen.
        val open = hotspotLink("user" to "sender")
        assertEquals(MakeHotSpotActivity::class.java.name, open.component?.className)
        val host = Robolectric.buildActivity(MakeHotSpotActivity::class.java, open).setup().get()
        // Idling delivers the posted hotspot reservation, after which the screen draws the QR from
        // it.
        shadowOf(Looper.getMainLooper()).idle()

        // The decoded text is a JSON object whose ssid and password must equal the values the
        // shadow returned.
        val json = JsonParser.parseString(decode(host.findViewById(R.id.qrCodeView))).asJsonObject
        assertEquals(SSID, json["ssid"].asString)
        assertEquals(PASSWORD, json["password"].asString)

        // The other phone connects to the server thread the code started.
        var joined: Socket? = null
        val end = System.currentTimeMillis() + 10_000
        // Retries every 20 ms for up to 10 seconds while the server thread may not yet be
        // listening; on timeout joined stays null and joined!! below throws.
        while (joined == null && System.currentTimeMillis() < end) {
            joined = try { Socket("127.0.0.1", otherPhone.localPort) } catch (e: Exception) { Thread.sleep(20); null }
        }
        // The host screen finishes once a peer connects; waiting for that lets its start of
        // SendActivity be recorded.
        idleUntil { host.isFinishing }
        val next = shadowOf(app).nextStartedActivity
        assertEquals(SendActivity::class.java.name, next.component?.className)
        // The send screen is told the link came through the hotspot.
        assertEquals("hotspot", next.getStringExtra("user"))
        joined!!.close()
    }

    @Test
    fun theReceiverScansTheHotspotCodeJoinsItAndConnectsToTheHost() {
        // Opening as the local-transfer receiver sends the hotspot link to the join screen.
        val open = hotspotLink("receiver_user" to "local_transfer_receive")
        assertEquals(JoinHotspotActivity::class.java.name, open.component?.className)
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // Gives the WifiManager shadow DHCP info with a server address before the join screen is
        // built.
        shadowOf(wifi).setDhcpInfo(DhcpInfo().apply { serverAddress = 0x012BA8C0 })
        val join = Robolectric.buildActivity(JoinHotspotActivity::class.java, open).setup().get()

        // Skips the camera: the scan handler receives the same JSON the host encodes, as a ZXing
        // QR result.
        join.handleResult(Result("{\"ssid\":\"$SSID\",\"password\":\"$PASSWORD\"}", null, null, BarcodeFormat.QR_CODE))
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // single() also asserts the join screen registered exactly one network callback.
        val request = shadowOf(connectivity).networkCallbacks.single()
        // The device joined the network the code names.
        request.onAvailable(ShadowNetwork.newInstance(7))

        // Blocks until the app dials the test server, which shows it connected to the address and
        // port from the properties.
        val host = otherPhone.accept()
        idleUntil { join.isFinishing }
        val next = shadowOf(app).nextStartedActivity
        assertEquals(ReceiverActivity::class.java.name, next.component?.className)
        assertEquals("sender", next.getStringExtra("user"))
        // The app's connected socket is left in TransferEndpoint for the receive screen to take.
        assertTrue(TransferEndpoint.take() != null)
        host.close()
    }

    private companion object {
        /**
         * The shadow's reservation carries these values, and the join test's scanned JSON names
         * the same ones.
         */
        const val SSID = "DIRECT-ss-Phone"
        const val PASSWORD = "k3y-of-the-hotspot"
    }
}
