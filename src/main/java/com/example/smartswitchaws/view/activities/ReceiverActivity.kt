/*
 * Sets up the views, back handling and banner, then waits on storage access before anything
 * connects. onStoragePermissionGranted either uses a socket already held by TransferEndpoint or
 * starts a server or client thread for the Wi-Fi Direct group, whose result comes back through
 * onConnected or onCancelled. startReceiving runs FileTransferReceiver on its own thread, and
 * TransferProgress passes each header, file, progress and end back to the main thread. The
 * transferEnded flag, set by a finish or a failure, decides what back and the home button do,
 * stops later failures from showing, and decides whether onDestroy closes the socket.
 */
package com.example.smartswitchaws.view.activities

import sockets.GroupOwnerServerThread
import ads.AdSize2
import ads.BannerAdManager
import ads.BannerAds
import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import ads.ContinueAction
import app.backup.AnalyticsKeys
import app.backup.AnimationState
import app.databinding.ReceiverBinding
import app.listeners.ActivityHost
import app.listeners.LargeFileVisibilityTask
import app.listeners.ReceiverActionClickListener
import app.listeners.ReceiverCallbacks
import app.listeners.ReceiverProgressUpdate
import app.listeners.ReceiverUiUpdater
import app.models.HistoryEntry
import app.util.EventLogger
import camera.CameraCallbacks
import com.example.smartswitchaws.R
import com.example.smartswitchaws.app.App
import io.paperdb.Paper
import session.TransferMode
import sockets.FileTransferReceiver
import sockets.GroupClientSocketThread
import sockets.TransferEndpoint
import sockets.TransferProtocol
import java.io.File
import java.net.Socket

/**
 * Receiving side of a local transfer: once storage may be written, waits for the sender, writes
 * the files it sends into Downloads/<app name>/, shows the progress and then the done view, and
 * saves each file in the received-history book (the phone clone one for a clone). Opened by the
 * Wi-Fi Direct peer list (user "Receiver") or by JoinHotspotActivity once it reached the hotspot
 * host; the connection is that socket, or, for Wi-Fi Direct, the group the peer list formed.
 */
class ReceiverActivity : ActivityHost(), CameraCallbacks {

    /** The screen's views (R.layout.activity_receiver). */
    @get:JvmName("receiverBinding")
    val binding: ReceiverBinding by lazy { ReceiverBinding.inflate(layoutInflater) }

    /** The socket of the transfer once connected. */
    @JvmField
    var socket: Socket? = null

    /** The files come from a phone clone (the sender says so, or the screen was opened for one). */
    var isPhoneClone: Boolean = false

    /** Reached over Wi-Fi Direct (true) rather than the hotspot; picks the completion event. */
    var logPrimaryCompletion: Boolean = true

    /** Shown while the sender has not connected yet. */
    var waitingDialog: Dialog? = null

    /**
     * Registered in onCreate with ReceiverCallbacks as its result callback; it opens the all-files
     * access screen on Android 11 and above.
     */
    private lateinit var manageAllFilesLauncher: ActivityResultLauncher<Intent>
    /**
     * Kept so that onDestroy can cancel the receiving task.
     */
    private var receiver: FileTransferReceiver? = null
    /**
     * Only one of this and clientThread is set, depending on whether this device owns the Wi-Fi
     * Direct group.
     */
    private var serverThread: GroupOwnerServerThread? = null
    private var clientThread: GroupClientSocketThread? = null
    private var exitDialog: Dialog? = null
    /**
     * Paths in arrival order; they feed the received-files screen and number the history keys.
     */
    private val receivedPaths = ArrayList<String>()
    /**
     * Makes onStoragePermissionGranted run once, although both onCreate and the permission results
     * can call it.
     */
    private var started = false
    /**
     * Set by onFinished or onTransferFailed; after that back goes home, further failures are
     * ignored and onDestroy leaves the socket alone.
     */
    private var transferEnded = false

    /**
     * Gives callers the views through a method, since the property's JVM getter is renamed to
     * receiverBinding.
     */
    fun binding(): ReceiverBinding = binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(binding.root)
        val callbacks = ReceiverCallbacks(this)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, callbacks)
        // registerForActivityResult has to be called before the activity is started, which is why
        // it is called here in onCreate.
        manageAllFilesLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), callbacks)

        // True only when the extra user is exactly "Receiver"; a missing or different extra, as
        // from the hotspot path, gives false.
        logPrimaryCompletion = intent.getStringExtra("user") == "Receiver"
        // This is only the starting value: a header marked phone clone can set it to true later,
        // and nothing here sets it back to false.
        isPhoneClone = TransferMode.receiverMode() == "phone_clone_receiver"
        binding.titleText.setText(if (isPhoneClone) R.string.phone_clone_receiving_title else R.string.local_receiving_title)

        binding.backButton.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.allowStorageButton.setOnClickListener { requestStorage() }
        binding.backHomeButton.setOnClickListener {
            // While a transfer runs, the home button asks first; once it has ended it goes home
            // without the success extra.
            if (transferEnded) goHome(false) else showExitDialog()
        }
        binding.homeButton.setOnClickListener { goHome(true) }
        binding.viewFilesButton.setOnClickListener {
            startActivity(Intent(this, ShowLocalReceivedFileActivity::class.java).putStringArrayListExtra("filesList", ArrayList(receivedPaths)))
        }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // After the end, the success extra is passed only if at least one file arrived, so
                // a failure before any file gives goHome(false).
                if (transferEnded) goHome(transferEnded && receivedPaths.isNotEmpty()) else showExitDialog()
            }
        })

        // INVISIBLE keeps the file list's space in the layout, while the done view takes none
        // until the updaters show them.
        binding.transferDoneView.visibility = View.GONE
        binding.receiverFiless.visibility = View.INVISIBLE
        loadBanner()

        // If the permission is already held, the screen goes straight on; otherwise the progress
        // view stays hidden behind the permission prompt.
        if (AnimationState.hasStoragePermission(this)) {
            onStoragePermissionGranted()
        } else {
            binding.storagePermissionLayout.visibility = View.VISIBLE
            binding.transferProgressView.visibility = View.GONE
        }
    }

    private fun requestStorage() {
        // Android 11 and above grant all-files access on a settings screen through the launcher;
        // older versions use the runtime read and write permissions, answered in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            AnimationState.requestAllFilesAccess(this, manageAllFilesLauncher)
        } else {
            requestPermissions(
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                STORAGE_REQUEST
            )
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Goes on only if every requested permission was granted; an empty result or any denial
        // leaves the prompt up so the button can be pressed again.
        if (requestCode == STORAGE_REQUEST && grantResults.isNotEmpty() &&
            grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        ) {
            binding.storagePermissionLayout.visibility = View.GONE
            onStoragePermissionGranted()
        }
    }

    /** Storage may be written: shows the waiting view and connects to the sender. */
    fun onStoragePermissionGranted() {
        if (started) return
        started = true
        EventLogger(this, 25).logEvent(AnalyticsKeys.RECEIVE_ALL_FILES_GRANTED, "true")
        binding.storagePermissionLayout.visibility = View.GONE
        binding.transferProgressView.visibility = View.VISIBLE
        binding.waitingView.visibility = View.VISIBLE
        binding.statusText.setText(R.string.transfer_waiting_sender)
        // A socket that is already waiting is used at once, with no waiting dialog and no thread.
        val waiting = TransferEndpoint.take()
        if (waiting != null) {
            startReceiving(waiting)
            return
        }
        // Otherwise a formed Wi-Fi Direct group is needed; a missing or unformed group fails
        // straight away.
        val group = TransferEndpoint.groupInfo
        if (group == null || !group.groupFormed) {
            onTransferFailed(getString(R.string.transfer_no_connection))
            return
        }
        showWaitingDialog()
        // The group owner listens for the peer, and the other side connects to the owner's
        // address; each thread gets this activity as its callbacks.
        if (group.isGroupOwner) {
            serverThread = GroupOwnerServerThread(this).also { it.start() }
        } else {
            val owner = group.groupOwnerAddress
            if (owner == null) {
                onTransferFailed(getString(R.string.transfer_no_connection))
                return
            }
            clientThread = GroupClientSocketThread(owner, this).also { it.start() }
        }
    }

    override fun onConnected() {
        // The connected socket is read back from TransferEndpoint, and finding none counts as a
        // failure.
        val connected = TransferEndpoint.take()
        if (connected == null) {
            onTransferFailed(getString(R.string.transfer_no_connection))
            return
        }
        startReceiving(connected)
    }

    override fun onCancelled() {
        onTransferFailed(getString(R.string.transfer_no_connection))
    }

    private fun startReceiving(connected: Socket) {
        // If the screen is already going away, the socket is closed rather than handed to a
        // receiver that nothing would cancel.
        if (isFinishing || isDestroyed) {
            TransferEndpoint.closeQuietly(connected)
            return
        }
        socket = connected
        // Files go into a folder named by the app_name string inside the public Downloads
        // directory.
        val directory = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
            getString(R.string.app_name)
        )
        val task = FileTransferReceiver(connected, directory, TransferProgress())
        receiver = task
        // Receiving runs off the main thread, so every listener callback below switches to
        // runOnUiThread before it touches views.
        Thread(task, "FileTransferReceiver").start()
    }

    /** Relays the receiving thread's progress to the views and records each file. */
    private inner class TransferProgress : FileTransferReceiver.Listener {
        private var fileCount = 0

        override fun onHeader(header: TransferProtocol.Header) {
            fileCount = header.fileCount
            if (header.phoneClone) isPhoneClone = true
            // Empties the shared entry list so that it holds only this transfer's files.
            HistoryEntry.entryList.clear()
            runOnUiThread {
                // A header means the sender is connected, so the waiting dialog goes away.
                waitingDialog?.let { if (it.isShowing && !isFinishing) it.dismiss() }
                ReceiverProgressUpdate(this@ReceiverActivity, header.fileCount, header.senderId).run()
            }
        }

        override fun onFileStarted(index: Int, name: String, length: Long) {
            runOnUiThread {
                LargeFileVisibilityTask(length, this@ReceiverActivity, 0).run()
                // index is zero-based, so index 0 of 5 files is shown as file 1 of 5.
                binding.fileNameText.text = getString(R.string.transfer_file_named, index + 1, fileCount, name)
            }
        }

        override fun onProgress(receivedBytes: Long, totalBytes: Long) {
            // For example, 512 of 2048 bytes gives 25; a total of zero or less gives 100 instead
            // of dividing by zero, and coerceIn caps an overshoot at 100.
            val percent = if (totalBytes <= 0L) 100 else (receivedBytes * 100 / totalBytes).toInt().coerceIn(0, 100)
            runOnUiThread {
                binding.progressBar.progress = percent
                binding.percentText.text = getString(R.string.transfer_percent, percent)
            }
        }

        override fun onFileReceived(file: File, category: String) {
            // Runs on the receiving thread; the list size after adding is the file's number, so
            // the third file saves with number 3.
            receivedPaths.add(file.path)
            saveHistory(file, receivedPaths.size)
            // Scanning makes the new file visible to apps that read the media store.
            MediaScannerConnection.scanFile(applicationContext, arrayOf(file.path), null, null)
            runOnUiThread(ReceiverUiUpdater(this@ReceiverActivity, 1))
        }

        override fun onFinished(files: List<File>) {
            runOnUiThread {
                // Set on the main thread before the done view is shown, so back and the home
                // button switch to going home.
                transferEnded = true
                binding.doneText.text = getString(R.string.transfer_received_summary, files.size)
                ReceiverUiUpdater(this@ReceiverActivity, 3).run()
                AnimationState.transferFinished.value = true
            }
        }

        override fun onFailed(error: Exception) {
            // The message is logged on the receiving thread, and the failure view is shown on the
            // main thread.
            Log.e(TAG, "receive failed: ${error.message}")
            runOnUiThread { onTransferFailed(getString(R.string.transfer_failed)) }
        }
    }

    /** A received file goes into data_history, or data_history_received_phone_clone for a clone. */
    private fun saveHistory(file: File, number: Int) {
        // The current time in milliseconds, an underscore and the file number, so two files saved
        // in the same millisecond still get different keys.
        val key = "${System.currentTimeMillis()}_$number"
        try {
            val entry = HistoryEntry(file.path, "Received")
            HistoryEntry.entryList.add(entry)
            if (isPhoneClone) {
                Paper.book("data_history_received_phone_clone").write(key, entry)
            } else {
                Paper.book("data_history").write(key, entry)
            }
        } catch (e: Exception) {
            Log.e(TAG, "history not saved: ${e.message}")
        }
    }

    private fun onTransferFailed(message: String) {
        // Only the first end counts, so a failure after a finish, or a second failure, changes
        // nothing.
        if (isFinishing || isDestroyed || transferEnded) return
        transferEnded = true
        waitingDialog?.let { if (it.isShowing) it.dismiss() }
        binding.waitingView.visibility = View.INVISIBLE
        binding.statusText.text = message
        ReceiverUiUpdater(this, 2).run()
    }

    private fun showWaitingDialog() {
        val waiting = Dialog(this)
        waiting.requestWindowFeature(Window.FEATURE_NO_TITLE)
        waiting.setContentView(R.layout.dialog_transfer_waiting)
        waiting.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Back or a tap outside closes the dialog without stopping the wait for the sender.
        waiting.setCancelable(true)
        waiting.findViewById<TextView>(R.id.waitingText)?.setText(R.string.transfer_waiting_sender)
        waitingDialog = waiting
        if (!isFinishing) waiting.show()
    }

    /** Asks before leaving a running transfer: stay, or stop and go on to choose files to send. */
    private fun showExitDialog() {
        // The dialog is built once and kept in exitDialog, so later back presses show the same
        // one.
        val dialog = exitDialog ?: Dialog(this).also { created ->
            created.requestWindowFeature(Window.FEATURE_NO_TITLE)
            created.setContentView(R.layout.dialog_transfer_exit)
            created.window?.setBackgroundDrawableResource(android.R.color.transparent)
            created.setCancelable(true)
            created.findViewById<TextView>(R.id.title)?.setText(R.string.transfer_stop_title)
            created.findViewById<TextView>(R.id.description)?.setText(R.string.transfer_stop_receiving)
            created.findViewById<TextView>(R.id.yes)?.setOnClickListener(ReceiverActionClickListener(created, this))
            created.findViewById<TextView>(R.id.no)?.setOnClickListener(ReceiverActionClickListener(this, created))
            exitDialog = created
        }
        if (!dialog.isShowing && !isFinishing) {
            // The ad placeholder is hidden while the dialog is up.
            binding.shimmer.visibility = View.INVISIBLE
            dialog.show()
        }
    }

    private fun goHome(success: Boolean) {
        // The socket is closed before leaving; the success extra and refreshHome tell the home
        // screen what happened.
        TransferEndpoint.closeQuietly(socket)
        val home = Intent(this, HomeActivity::class.java)
        if (success) home.putExtra("from", "success")
        startActivity(home)
        AnimationState.refreshHome.value = true
        finish()
    }

    /** A banner below the progress unless the user is premium or rewarded. */
    private fun loadBanner() {
        // Without ads the container goes and the placeholder collapses at once; with ads it
        // collapses once the load succeeds or fails.
        if (!App.adsEnabled || !AnimationState.canShowAds(this)) {
            binding.adContainer.visibility = View.GONE
            collapseShimmer()
            return
        }
        BannerAds.loadNativeAd(this, binding.adContainer, BannerAdManager.nativeAdUnitId, AdSize2.MEDIUM, object : ContinueAction {
            override fun onAdLoaded() {
                collapseShimmer()
            }

            override fun onAdFailed() {
                collapseShimmer()
                binding.adContainer.visibility = View.GONE
            }
        })
    }

    /**
     * The ad placeholder is done with. ReceiverActionClickListener kind 0 may show the shimmer
     * again, so it keeps no height.
     */
    private fun collapseShimmer() {
        binding.shimmer.stopShimmer()
        binding.shimmer.layoutParams = binding.shimmer.layoutParams.apply { height = 0 }
        binding.shimmer.visibility = View.GONE
    }

    override fun onDestroy() {
        receiver?.cancel()
        serverThread?.cancel()
        clientThread?.cancel()
        // After a finish or a failure the socket is not closed here, and the group is left only
        // when the activity is really finishing, not when it is being recreated.
        if (!transferEnded) TransferEndpoint.closeQuietly(socket)
        if (isFinishing) TransferEndpoint.leaveGroup(this)
        waitingDialog?.let { if (it.isShowing) it.dismiss() }
        exitDialog?.let { if (it.isShowing) it.dismiss() }
        super.onDestroy()
    }

    private companion object {
        const val TAG = "ReceiverActivity"
        /**
         * The request code that onRequestPermissionsResult checks before it acts.
         */
        const val STORAGE_REQUEST = 100
    }
}
