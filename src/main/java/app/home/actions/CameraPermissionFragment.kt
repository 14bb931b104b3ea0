package app.home.actions

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.common.ToastHelper
import app.quabebex.lambdas.ViewClickHandler
import app.tasks.ShareStatusBinding
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import fragments.ConnectionFragment
import kotlinx.coroutines.launch
import me.dm7.barcodescanner.zxing.ZXingScannerView

/**
 * The sender's QR page of the connection screen: asks for the camera (tap the permission layout,
 * ViewClickHandler kind 1), then scans the code the receiving phone shows, which carries that
 * phone's Wi-Fi Direct name ([ConnectionFragment.QR_PREFIX] + name). A code read is handed to
 * the ConnectionFragment, which connects to that phone.
 */
class CameraPermissionFragment : Fragment(), ZXingScannerView.ResultHandler {

    /** The scanner page's views while they exist (read from Java by ScannerResumeCoroutine). */
    @JvmField
    var binding: ShareStatusBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ShareStatusBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val views = binding ?: return
        // Only QR codes are decoded, so other barcodes never reach handleResult.
        views.scannerView.setFormats(listOf(BarcodeFormat.QR_CODE))
        views.scannerView.setAutoFocus(true)
        views.permissionLayout.setOnClickListener(ViewClickHandler(this, 1))
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so a permission granted in system settings hides the permission
        // layout and starts the camera on return.
        if (hasCameraPermission()) {
            binding?.permissionLayout?.visibility = View.GONE
            startCamera()
        } else {
            binding?.permissionLayout?.visibility = View.VISIBLE
        }
    }

    override fun onPause() {
        try {
            // A failure to release the camera is only logged, so the pause still completes.
            binding?.scannerView?.stopCamera()
        } catch (e: Exception) {
            Log.e(TAG, "stopCamera: ${e.message}")
        }
        super.onPause()
    }

    /** Opens the camera preview and starts reading codes (ScannerResultCoroutine). */
    fun startCamera() {
        // Called from the permission tap and from onResume; without the permission the camera is
        // never opened. The isAdded test comes first because hasCameraPermission needs a context.
        if (!isAdded || !hasCameraPermission()) return
        // Launched in the view's lifecycle scope, so the scan is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            ScannerResultCoroutine(this@CameraPermissionFragment).run()
        }
    }

    override fun handleResult(result: Result?) {
        // A null result gives an empty text, which fails the prefix test and leads to the message.
        val text = result?.text.orEmpty()
        val parent = parentFragment as? ConnectionFragment
        // A matching code such as QR_PREFIX + "Pixel" connects to "Pixel" and returns without
        // resuming the preview, so no second code is read.
        if (text.startsWith(ConnectionFragment.QR_PREFIX) && parent != null) {
            parent.connectToScannedDevice(text.removePrefix(ConnectionFragment.QR_PREFIX))
            return
        }
        ToastHelper.show(requireContext(), getString(com.example.smartswitchaws.R.string.peer_not_our_code))
        // The scanner stops after each result; it reads again only when resumed.
        binding?.scannerView?.resumeCameraPreview(this)
    }

    private fun hasCameraPermission(): Boolean =
        ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

    override fun onDestroyView() {
        // From here startCamera's scan and handleResult find no views to touch.
        binding = null
        super.onDestroyView()
    }

    private companion object {
        const val TAG = "CameraPermission"
    }
}
