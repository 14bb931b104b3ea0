/*
 * Tests the screen that connects two phones over Wi-Fi Direct: the permission gate, the two tabs,
 * the peer list, connecting, the countdown to the send or receive screen, and the QR codes.
 * `NearbyPhones` replaces the parts of the Wi-Fi Direct manager that Robolectric's shadow leaves
 * out; its static `nearby` list and `cancelled` count are shared by all tests and reset in
 * `@Before`. Tests drive the screen the way the framework would, with package-scoped broadcasts
 * such as a change in peers, in the connection or in this device's name, then idle the main looper
 * so that both the screen's receivers and the shadow's posted answers run. The helpers build on
 * each other: `screen` starts the activity, `report` adds peers, `withPhonesNearby` lays out the
 * list, and `row` and `tapPeer` find and tap a peer.
 */
package com.example.smartswitchaws

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pDeviceList
import android.net.wifi.p2p.WifiP2pInfo
import android.net.wifi.p2p.WifiP2pManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.home.actions.CameraPermissionFragment
import app.home.actions.PeerViewModel
import com.example.smartswitchaws.view.activities.ActivitySelectConnection
import com.example.smartswitchaws.view.activities.HelpActivity
import com.example.smartswitchaws.view.activities.ReceiverActivity
import com.example.smartswitchaws.view.activities.SendActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import fragments.ConnectionFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWifiP2pManager
import android.os.Handler
import sockets.TransferEndpoint
import java.net.InetAddress
import java.time.Duration

/**
 * The connection screen: its permission, its tabs, the Wi-Fi Direct peer list as the framework
 * (Robolectric's WifiP2pManager) reports it, connecting, the countdown to the transfer screens,
 * and the sender's QR scanner.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ConnectionTest.NearbyPhones::class])
class ConnectionTest {

    /**
     * The device's Wi-Fi Direct: Robolectric's WifiP2pManager shadow (connect, connection info)
     * plus the search, the peer list and cancelling a connect, which it leaves out. The phones
     * nearby are [nearby]; each answer comes on the main looper as the framework's would.
     */
    @Implements(WifiP2pManager::class)
    class NearbyPhones : ShadowWifiP2pManager() {
        /**
         * Answers are posted rather than called directly, so they arrive only when a test idles
         * the main looper, as the framework's asynchronous callbacks would.
         */
        private val main = Handler(Looper.getMainLooper())

        @Implementation
        protected fun discoverPeers(channel: WifiP2pManager.Channel?, listener: WifiP2pManager.ActionListener?) {
            main.post { listener?.onSuccess() }
        }

        @Implementation
        protected fun stopPeerDiscovery(channel: WifiP2pManager.Channel?, listener: WifiP2pManager.ActionListener?) {
            main.post { listener?.onSuccess() }
        }

        @Implementation
        protected fun cancelConnect(channel: WifiP2pManager.Channel?, listener: WifiP2pManager.ActionListener?) {
            // Counts cancellations so tests can check that a failed connect is undone exactly
            // once.
            cancelled++
            main.post { listener?.onSuccess() }
        }

        @Implementation
        protected fun requestPeers(channel: WifiP2pManager.Channel?, listener: WifiP2pManager.PeerListListener?) {
            val list = WifiP2pDeviceList()
            // `WifiP2pDeviceList` has no public way to add a device, so its `update` method is
            // called by reflection for each nearby device. The list reflects `nearby` at the time
            // of the request.
            nearby.forEach { ReflectionHelpers.callInstanceMethod<Any>(list, "update", ReflectionHelpers.ClassParameter(WifiP2pDevice::class.java, it)) }
            main.post { listener?.onPeersAvailable(list) }
        }

        companion object {
            /**
             * Static, so the list outlives each test; `device` clears it, and `report` only ever
             * adds to it.
             */
            val nearby = ArrayList<WifiP2pDevice>()
            var cancelled = 0
        }
    }


    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun device() {
        ShadowEnvironment.addExternalDir("sdcard")
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f3a9c2e7b1d4e60")
        // Clears the connection state held statically, including the `groupInfo` that a later test
        // checks.
        TransferEndpoint.reset()
        NearbyPhones.nearby.clear()
        NearbyPhones.cancelled = 0
    }

    private val wifiPermissions = arrayOf(
        Manifest.permission.NEARBY_WIFI_DEVICES, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
    )

    private fun screen(sender: Boolean): ActivitySelectConnection {
        val intent = Intent(app, ActivitySelectConnection::class.java)
        // A sender is marked by `user` = "sender"; otherwise the receiving extra is set.
        if (sender) intent.putExtra("user", "sender") else intent.putExtra("receiver_user", "local_transfer_receive")
        val activity = Robolectric.buildActivity(ActivitySelectConnection::class.java, intent).setup().get()
        // Runs the work that startup posted, such as the fragments being added.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun connectionFragment(activity: ActivitySelectConnection) = activity.currentFragment as ConnectionFragment

    /**
     * `single` fails if the connection fragment holds no `PeerViewModel` or more than one.
     */
    private fun peers(activity: ActivitySelectConnection) =
        connectionFragment(activity).childFragmentManager.fragments.filterIsInstance<PeerViewModel>().single()

    private fun device(name: String, address: String) = WifiP2pDevice().apply {
        deviceName = name
        deviceAddress = address
    }

    /** [devices] come near and the framework says the peers changed. */
    private fun report(vararg devices: WifiP2pDevice) {
        // Adds to the devices already near, then broadcasts a change in peers to this package; the
        // screen asks for the peers, and the idle delivers the posted answer.
        NearbyPhones.nearby.addAll(devices)
        app.sendBroadcast(Intent(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION).setPackage(app.packageName))
        idle()
    }

    /** A connection screen with the permissions granted and two phones nearby, laid out. */
    private fun withPhonesNearby(sender: Boolean): ActivitySelectConnection {
        // Granted before the screen starts, so it goes straight to its content without the
        // permission layout.
        shadowOf(app).grantPermissions(*wifiPermissions)
        val activity = screen(sender)
        report(device("Pixel of Ann", "02:00:00:00:00:01"), device("Galaxy of Bob", "02:00:00:00:00:02"))
        // Lays the list out so its rows exist as child views.
        layOut(peers(activity).binding!!.recyclerView)
        return activity
    }

    private fun layOut(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
    }

    /** The row showing [name]. */
    private fun row(activity: ActivitySelectConnection, name: String): View {
        val list = peers(activity).binding!!.recyclerView
        // Searches only the laid-out child views; `single` fails if no row, or more than one row,
        // shows the name.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.peerName).text.toString() == name }
    }

    private fun tapPeer(activity: ActivitySelectConnection, name: String) {
        row(activity, name).performClick()
        idle()
    }

    /** The framework says the group formed, this phone owning it or not. */
    private fun groupFormed(activity: ActivitySelectConnection, owner: Boolean) {
        val info = WifiP2pInfo().apply {
            groupFormed = true
            isGroupOwner = owner
            groupOwnerAddress = InetAddress.getByName("192.168.49.1")
        }
        val manager = app.getSystemService(Context.WIFI_P2P_SERVICE) as WifiP2pManager
        // The shadow returns this info for the fragment's channel when the screen asks for
        // connection info after the broadcast.
        shadowOf(manager).setConnectionInfo(peers(activity).wifiP2PChannel, info)
        // A connected network info in the broadcast is what makes the screen treat the group as
        // formed.
        val network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 13, 0, true, NetworkInfo.State.CONNECTED)
        app.sendBroadcast(Intent(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION).setPackage(app.packageName)
            .putExtra(WifiP2pManager.EXTRA_NETWORK_INFO, network))
        idle()
    }

    @Test
    fun deniedLocationShowsTheCodesMessage() {
        val activity = screen(sender = false)
        assertEquals(View.VISIBLE, activity.binding.permissionLayout.visibility)
        activity.binding.allowButton.performClick()
        idle()
        // The request is answered with every permission denied, as if the user had refused.
        val request = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED }
        )
        idle()
        // The app's toast is a custom `LinearLayout` whose second child holds the message.
        val toast = ShadowToast.getLatestToast().view as LinearLayout
        assertEquals("Location Permissions required!", (toast.getChildAt(1) as TextView).text.toString())
        assertEquals(View.VISIBLE, activity.binding.permissionLayout.visibility)
    }

    @Test
    fun grantedShowsTheTabsAndTheNearbyPhones() {
        val activity = screen(sender = false)
        shadowOf(app).grantPermissions(*wifiPermissions)
        activity.binding.allowButton.performClick()
        idle()
        assertEquals(View.VISIBLE, activity.binding.contentLayout.visibility)
        assertEquals(2, activity.binding.tabLayout.tabCount)
        // The second tab shows this phone's own code.
        assertEquals(app.getString(R.string.connection_tab_my_code), activity.binding.tabLayout.getTabAt(1)!!.text)
        report(device("Pixel of Ann", "02:00:00:00:00:01"), device("Galaxy of Bob", "02:00:00:00:00:02"))
        val list = peers(activity).binding!!.recyclerView
        layOut(list)
        assertEquals(2, list.adapter!!.itemCount)
        row(activity, "Pixel of Ann")
        row(activity, "Galaxy of Bob")
        // Once peers are listed, the "searching" layout is hidden.
        assertEquals(View.GONE, peers(activity).binding!!.searchingLayout.visibility)
    }

    @Test
    fun choosingAPhoneConnectsAndTheCountdownOpensTheReceiveScreen() {
        val activity = withPhonesNearby(sender = false)
        tapPeer(activity, "Galaxy of Bob")
        // Tapping a row records the chosen name; a successful connect must not cancel anything.
        assertEquals("Galaxy of Bob", PeerViewModel.peerName)
        assertEquals(0, NearbyPhones.cancelled)
        groupFormed(activity, owner = true)
        // The group owner flag from the framework reaches `TransferEndpoint.groupInfo`.
        assertTrue(TransferEndpoint.groupInfo!!.isGroupOwner)
        // Nothing opens before the countdown has run.
        assertEquals(null, shadowOf(app).nextStartedActivity)
        // Advances the clock 6 s so that the countdown ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        val next = shadowOf(app).nextStartedActivity
        assertEquals(ReceiverActivity::class.java.name, next.component?.className)
        assertEquals("Receiver", next.getStringExtra("user"))
        assertEquals(arrayListOf("Galaxy of Bob"), next.getStringArrayListExtra("DeviceList"))
        // The receive screen gets the chosen phone's name in `DeviceList`, and the connection
        // screen finishes.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun onTheSendingSideTheCountdownOpensTheSendScreen() {
        val activity = withPhonesNearby(sender = true)
        tapPeer(activity, "Pixel of Ann")
        groupFormed(activity, owner = false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        val next = shadowOf(app).nextStartedActivity
        // On the sending side the same countdown opens `SendActivity` with role "Sender".
        assertEquals(SendActivity::class.java.name, next.component?.className)
        assertEquals("Sender", next.getStringExtra("user"))
        assertEquals(arrayListOf("Pixel of Ann"), next.getStringArrayListExtra("DeviceList"))
    }

    @Test
    fun aFailedConnectIsCancelledAndOffersRetry() {
        val activity = withPhonesNearby(sender = false)
        val manager = app.getSystemService(Context.WIFI_P2P_SERVICE) as WifiP2pManager
        // Makes the next manager action, which is the connect, fail as busy.
        shadowOf(manager).setNextActionFailure(WifiP2pManager.BUSY)
        tapPeer(activity, "Pixel of Ann")
        // A failed connect is cancelled once, and the user is offered "Retry".
        assertEquals(1, NearbyPhones.cancelled)
        assertEquals("Retry", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theSenderScansTheReceiversCodeAndConnectsToThatPhone() {
        val activity = withPhonesNearby(sender = true)
        activity.binding.tabLayout.getTabAt(1)!!.select()
        idle()
        val scanner = connectionFragment(activity).childFragmentManager.fragments.filterIsInstance<CameraPermissionFragment>().single()
        // The scanner first shows its own camera permission layout.
        assertEquals(View.VISIBLE, scanner.binding!!.permissionLayout.visibility)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        scanner.binding!!.permissionLayout.performClick()
        idle()
        assertEquals(View.GONE, scanner.binding!!.permissionLayout.visibility)
        // Feeds a decoded code made of `QR_PREFIX` and a peer name, as the camera would.
        scanner.handleResult(Result(ConnectionFragment.QR_PREFIX + "Galaxy of Bob", null, null, BarcodeFormat.QR_CODE))
        idle()
        // A scanned code switches back to the first tab and selects that peer.
        assertEquals(0, activity.binding.tabLayout.selectedTabPosition)
        assertEquals("Galaxy of Bob", PeerViewModel.peerName)
    }

    @Test
    fun helpOpensHelpAndBackCloses() {
        val activity = screen(sender = false)
        // Each `nextStartedActivity` call removes one queued intent; the loop empties the queue so
        // the next check sees only the help screen.
        while (shadowOf(app).nextStartedActivity != null) { }
        activity.binding.helpButton.performClick()
        idle()
        assertEquals(HelpActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        activity.binding.backButton.performClick()
        idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theReceiversCodeTabShowsItsWifiDirectNameAsQr() {
        shadowOf(app).grantPermissions(*wifiPermissions)
        val activity = screen(sender = false)
        activity.binding.tabLayout.getTabAt(1)!!.select()
        idle()
        val page = connectionFragment(activity).requireView()
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.myCodeLayout).visibility)
        // The framework tells this phone's own Wi-Fi Direct name.
        app.sendBroadcast(Intent(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION).setPackage(app.packageName)
            .putExtra(WifiP2pManager.EXTRA_WIFI_P2P_DEVICE, device("Pixel of Ann", "02:00:00:00:00:01")))
        idle()
        val image = page.findViewById<ImageView>(R.id.myCodeImage)
        val bitmap = (image.drawable as BitmapDrawable).bitmap
        val ground = (image.background as ColorDrawable).color
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // Fully transparent pixels take the image's background colour, as on screen.
        for (p in pixels.indices) if (Color.alpha(pixels[p]) == 0) pixels[p] = ground
        // `invert` swaps light and dark before decoding; the decoded text must be `QR_PREFIX`
        // followed by the name.
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels).invert()
        assertEquals(ConnectionFragment.QR_PREFIX + "Pixel of Ann", QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text)
    }

    @Test
    fun withWifiOffADialogAsksToTurnItOnAndClosesOnceItIs() {
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as android.net.wifi.WifiManager
        // With Wi-Fi off, the screen shows its dialog instead of searching.
        wifi.isWifiEnabled = false
        shadowOf(app).grantPermissions(*wifiPermissions)
        val controller = Robolectric.buildActivity(ActivitySelectConnection::class.java,
            Intent(app, ActivitySelectConnection::class.java).putExtra("user", "sender")).setup()
        idle()
        val dialog = controller.get().connectionDialog!!
        assertTrue(dialog.isShowing)
        assertEquals(app.getString(R.string.connection_turn_on_wifi), dialog.findViewById<TextView>(R.id.connectionMessage).text.toString())
        // Empties the queue of started intents, so the next check sees only the panel.
        while (shadowOf(app).nextStartedActivity != null) { }
        dialog.findViewById<View>(R.id.connectionWifiButton).performClick()
        // The dialog's button opens the Wi-Fi settings panel.
        assertEquals(Settings.Panel.ACTION_WIFI, shadowOf(app).nextStartedActivity.action)
        // The user turns Wi-Fi on in the panel and comes back.
        controller.pause()
        wifi.isWifiEnabled = true
        controller.resume()
        idle()
        // Coming back with Wi-Fi on closes the dialog, so the check runs on resume.
        assertTrue(!dialog.isShowing)
    }
}
