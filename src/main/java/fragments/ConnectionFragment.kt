package fragments

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.delegate.TypedDelegate
import app.backup.QrCodeGenerator
import app.home.actions.CameraPermissionFragment
import app.home.actions.PeerViewModel
import com.example.smartswitchaws.R
import com.example.smartswitchaws.view.activities.ActivitySelectConnection
import com.example.smartswitchaws.view.activities.JoinHotspotActivity
import com.example.smartswitchaws.view.activities.MakeHotSpotActivity
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.nabinbhandari.android.permissions.PermissionHandler
import com.nabinbhandari.android.permissions.Permissions
import selection.TabListener

/**
 * The connection content of ActivitySelectConnection for this phone's role (argument
 * "key_user_types": "sender" or "receiver"). Page 0 is the list of nearby phones (PeerViewModel,
 * which keeps Wi-Fi Direct running on both pages); page 1 is the QR code: the sender scans the
 * receiver's code (CameraPermissionFragment), the receiver shows its own. A link below offers the
 * hotspot instead: the sender opens a hotspot and shows its code, the receiver scans it.
 */
class ConnectionFragment : Fragment(R.layout.fragment_connection) {

    /** Told the tab the user opened; selects the page and logs the role (TypedDelegate.open). */
    val tabListener: TabListener = TypedDelegate(this, 0)

    /**
     * This is the role used when the argument is missing. Anything other than "sender" acts as
     * receiver.
     */
    private var role: String = "receiver"
    private var ownDeviceName: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        role = arguments?.getString("key_user_types") ?: "receiver"
        // After recreation the fragment manager restores the peer list itself. Adding it again
        // would stack a second list in peerContainer.
        if (childFragmentManager.findFragmentByTag(PEERS_TAG) == null) {
            val peers = PeerViewModel()
            peers.arguments = bundleOf("key_user_types" to role)
            childFragmentManager.beginTransaction().add(R.id.peerContainer, peers, PEERS_TAG).commit()
        }
        view.findViewById<TextView>(R.id.hotspotLink).apply {
            setText(if (isSender) R.string.connection_use_hotspot_send else R.string.connection_use_hotspot_receive)
            setOnClickListener { openHotspot() }
        }
        // Every view creation starts on the nearby list, whatever page was shown before.
        select(0)
        // Called on every view creation, including after recreation.
        listener?.invoke()
    }

    private val isSender: Boolean
        get() = role == "sender"

    /** Shows page [position]: 0 the nearby phones, 1 the QR code for this role. */
    fun select(position: Int) {
        // Before the view exists or after it is gone, the call is ignored; onViewCreated selects
        // page 0 again.
        val root = view ?: return
        val qrPage = position == 1
        root.findViewById<View>(R.id.peerContainer).visibility = if (qrPage) View.GONE else View.VISIBLE
        root.findViewById<View>(R.id.scanContainer).visibility = if (qrPage && isSender) View.VISIBLE else View.GONE
        root.findViewById<View>(R.id.myCodeLayout).visibility = if (qrPage && !isSender) View.VISIBLE else View.GONE
        // Looked up by tag so there is at most one scanner. It exists only on the QR page for the
        // sender.
        val scanner = childFragmentManager.findFragmentByTag(SCAN_TAG)
        if (qrPage && isSender && scanner == null) {
            childFragmentManager.beginTransaction().add(R.id.scanContainer, CameraPermissionFragment(), SCAN_TAG).commit()
        } else if (!qrPage && scanner != null) {
            // Off the QR page the camera is released.
            childFragmentManager.beginTransaction().remove(scanner).commit()
        }
        // Redrawn whenever the page is shown, so a name that arrived earlier is used.
        if (qrPage && !isSender) showOwnCode()
    }

    /** This phone's Wi-Fi Direct name is known (PeerViewModel); the receiver's code carries it. */
    fun onOwnDeviceName(name: String) {
        ownDeviceName = name
        // Redrawn only while the code is visible; otherwise selecting page 1 draws it.
        if (view?.findViewById<View>(R.id.myCodeLayout)?.visibility == View.VISIBLE) showOwnCode()
    }

    private fun showOwnCode() {
        val root = view ?: return
        val name = ownDeviceName
        val text = root.findViewById<TextView>(R.id.myCodeText)
        val image = root.findViewById<ImageView>(R.id.myCodeImage)
        // Until PeerViewModel reports a name there is nothing to encode. The image is cleared so
        // an older code does not stay on screen.
        if (name == null) {
            text.setText(R.string.connection_code_waiting)
            image.setImageDrawable(null)
            return
        }
        text.text = getString(R.string.connection_code_hint, name)
        // The code is a square of 60% of the screen width; for example, a screen 1080 px wide
        // gives 648 px.
        val size = (resources.displayMetrics.widthPixels * 0.6).toInt()
        val generator = QrCodeGenerator()
        // The code text is the prefix followed by the name, for example "SMARTSWITCH-P2P:phone-1".
        generator.content = QR_PREFIX + name
        generator.width = size
        generator.height = size
        generator.margin = 2
        // Level Q still decodes with about a quarter of the code damaged, so it scans off a glossy
        // screen.
        generator.errorCorrectionLevel = ErrorCorrectionLevel.Q
        image.setImageBitmap(generator.toBitmap())
    }

    /** The receiver's code was scanned: back to the list, connecting to that phone. */
    fun connectToScannedDevice(name: String) {
        (activity as? ActivitySelectConnection)?.binding?.tabLayout?.getTabAt(0)?.select()
        // Set here as well, because selecting a tab that is already current does not report a
        // change.
        select(0)
        (childFragmentManager.findFragmentByTag(PEERS_TAG) as? PeerViewModel)?.connectByName(name)
    }

    /** The hotspot way: the sender hosts and shows its code, the receiver scans it (camera needed). */
    private fun openHotspot() {
        val context = requireContext()
        if (isSender) {
            startActivity(Intent(context, MakeHotSpotActivity::class.java))
            return
        }
        // Only the receiver scans, so only it needs the camera. JoinHotspotActivity starts only
        // once the permission is granted.
        Permissions.check(context, arrayOf(Manifest.permission.CAMERA), null, null, object : PermissionHandler() {
            override fun onGranted() {
                startActivity(Intent(context, JoinHotspotActivity::class.java))
            }
        })
    }

    companion object {
        /** Start of the receiver's QR code; the rest is its Wi-Fi Direct name. */
        const val QR_PREFIX = "SMARTSWITCH-P2P:"

        /**
         * These tags keep at most one peer list and one scanner among the child fragments.
         */
        private const val PEERS_TAG = "peers"
        private const val SCAN_TAG = "scan"

        /** Called when a connection fragment is on screen (ConnectionScreenAction kind 2). */
        @JvmStatic
        var listener: (() -> Any?)? = null
    }
}
