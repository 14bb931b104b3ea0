package com.example.smartswitchaws.view.activities

import sockets.GroupOwnerServerThread
import ads.BannerAdManager
import ads.BannerAds
import ads.AdSize2
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import app.delegate.TypedDelegate
import app.backup.AnimationState
import app.listeners.ActivityCallbackDispatcher
import app.listeners.ActivityHost
import app.listeners.SendActivityHandler
import app.listeners.SendClickListener
import app.listeners.SendScreenUpdater
import app.models.HistoryEntry
import app.models.TransferFile
import app.utils.formatSize
import camera.CameraCallbacks
import com.example.smartswitchaws.R
import com.example.smartswitchaws.app.App
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import databinding.SendActivityBinding
import io.paperdb.Paper
import session.TransferMode
import sockets.FileTransferSender
import sockets.GroupClientSocketThread
import sockets.TransferEndpoint
import java.net.Socket
import kotlin.random.Random

/**
 * Sending side of a local transfer: sends the files the selection screens saved (the "dataList"
 * preference of QuabeBexAwsPref) to the other phone, shows the progress and then the done view,
 * and saves what was sent in the sent-history book. Opened by the Wi-Fi Direct peer list
 * (user "Sender") or by the hotspot host once the other phone joined (user "hotspot"); the
 * connection is the socket the hotspot host accepted, or, for Wi-Fi Direct, the group the peer
 * list formed.
 */
class SendActivity : ActivityHost(), CameraCallbacks {

    /** The screen's views, built by SendActivityHandler kind 6 from R.layout.activity_send. */
    @get:JvmName("sendBinding")
    val binding: SendActivityBinding by lazy { SendActivityHandler(this, 6).invoke() as SendActivityBinding }

    /** The exit confirmation while a transfer runs. */
    @JvmField
    var dialog: Dialog? = null

    /** The socket of the transfer once connected. */
    @JvmField
    var socket: Socket? = null

    /** A phone clone is being sent (the connection screen was opened as phone_clone_sender). */
    var isCloneMode: Boolean = false

    /** Reached over Wi-Fi Direct (true) rather than the hotspot; picks the analytics keys. */
    var isPrimaryMode: Boolean = true

    /** The number the receiver shows as the sender of this transfer. */
    private val senderId = Random.nextInt(1000, 10000)

    /**
     * The send task and the Wi-Fi Direct socket threads. onDestroy cancels whichever of them
     * exists, so none outlives the screen.
     */
    private var sender: FileTransferSender? = null
    private var serverThread: GroupOwnerServerThread? = null
    private var clientThread: GroupClientSocketThread? = null

    /** The transfer ended, well or not; back then leaves without asking. */
    private var transferEnded = false

    /**
     * Both accessors return the same lazily built binding. To Java, the property getter itself is
     * named sendBinding().
     */
    fun binding(): SendActivityBinding = binding

    fun getBinding(): SendActivityBinding = binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // This first touch of binding.root builds the binding through SendActivityHandler kind 6.
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, ActivityCallbackDispatcher(this, 13))

        // Any "user" other than "hotspot", including none at all, counts as Wi-Fi Direct.
        isPrimaryMode = intent.getStringExtra("user") != "hotspot"
        isCloneMode = TransferMode.senderMode() == "phone_clone_sender"

        binding.root.findViewById<TextView>(R.id.toolbarTitle)?.text =
            getString(if (isCloneMode) R.string.phone_clone_sending_title else R.string.local_sending_title)
        binding.root.findViewById<ImageView>(R.id.closeImage)?.setOnClickListener(SendClickListener(this, 2))
        // The bottom button stops a running transfer; the done page's button goes home.
        binding.homeButton.setOnClickListener(SendClickListener(this, 1))
        // This uses kind 4, the same action back takes once the transfer has ended.
        binding.root.findViewById<TextView>(R.id.textView8)?.setOnClickListener(SendClickListener(this, 4))
        // The screen starts on the progress page. The done page stays hidden until onFinished.
        binding.progressView.visibility = View.VISIBLE
        binding.doneView.visibility = View.GONE
        setStatus(getString(R.string.transfer_connecting))

        // While the transfer runs, back asks first. After success or failure it leaves at once
        // through kind 4.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (transferEnded) {
                    SendClickListener(this@SendActivity, 4).onClick(null)
                } else {
                    showExitDialog()
                }
            }
        })

        loadBanner()
        connect()
    }

    /** Uses the socket the hotspot host accepted, else joins the Wi-Fi Direct group's socket. */
    private fun connect() {
        // A socket already waiting in TransferEndpoint, accepted by the hotspot host, is used
        // before any Wi-Fi Direct group.
        val waiting = TransferEndpoint.take()
        if (waiting != null) {
            startSending(waiting)
            return
        }
        val group = TransferEndpoint.groupInfo
        // Without a formed group the peer cannot be reached, so this fails at once rather than
        // waiting.
        if (group == null || !group.groupFormed) {
            onTransferFailed(getString(R.string.transfer_no_connection))
            return
        }
        // The group owner listens for the peer. Any other member connects to the owner's address.
        if (group.isGroupOwner) {
            serverThread = GroupOwnerServerThread(this).also { it.start() }
        } else {
            val owner = group.groupOwnerAddress
            // A formed group can still report no owner address. That counts as no connection.
            if (owner == null) {
                onTransferFailed(getString(R.string.transfer_no_connection))
                return
            }
            clientThread = GroupClientSocketThread(owner, this).also { it.start() }
        }
    }

    /**
     * The socket thread reports a connection, but the socket itself is collected from
     * TransferEndpoint. If none is there, the transfer fails.
     */
    override fun onConnected() {
        val connected = TransferEndpoint.take()
        if (connected == null) {
            onTransferFailed(getString(R.string.transfer_no_connection))
            return
        }
        startSending(connected)
    }

    /**
     * A cancelled socket thread is shown as a missing connection.
     */
    override fun onCancelled() {
        onTransferFailed(getString(R.string.transfer_no_connection))
    }

    private fun startSending(connected: Socket) {
        // The socket can arrive after the screen began finishing. It is closed then, so the peer
        // is not left waiting.
        if (isFinishing || isDestroyed) {
            TransferEndpoint.closeQuietly(connected)
            return
        }
        socket = connected
        // An empty or unreadable selection still starts the sender, with an empty list.
        val files = readSelection()
        val task = FileTransferSender(connected, files, senderId, isCloneMode, TransferProgress())
        sender = task
        // Sending runs off the main thread, so every listener callback below moves its view work
        // onto the UI thread.
        Thread(task, "FileTransferSender").start()
    }

    /** The files the selection screens saved under "dataList"; empty when there is none. */
    private fun readSelection(): List<TransferFile> {
        // A missing key means nothing is selected.
        val json = getSharedPreferences("QuabeBexAwsPref", Context.MODE_PRIVATE).getString("dataList", null)
            ?: return emptyList()
        return try {
            // Gson yields null for a JSON null or empty text. That also becomes an empty list.
            Gson().fromJson<List<TransferFile>>(json, object : TypeToken<List<TransferFile>>() {}.type) ?: emptyList()
        } catch (e: Exception) {
            // Malformed JSON is logged and treated as no selection instead of ending the screen.
            Log.e(TAG, "dataList unreadable: ${e.message}")
            emptyList()
        }
    }

    /** Relays the sending thread's progress to the views. */
    private inner class TransferProgress : FileTransferSender.Listener {
        /**
         * Kept from onStarted so the per-file label can read "n of fileCount".
         */
        private var fileCount = 0

        override fun onStarted(fileCount: Int, totalBytes: Long) {
            this.fileCount = fileCount
            runOnUiThread {
                SendScreenUpdater(this@SendActivity, 0).run()
                binding.root.findViewById<View>(R.id.id_7f0a0738)?.visibility = View.GONE
                setStatus(getString(R.string.transfer_sending_to, senderId))
                binding.root.findViewById<TextView>(R.id.textView5)?.text =
                    getString(R.string.transfer_file_count, fileCount)
                binding.root.findViewById<TextView>(R.id.textView6)?.text = formatSize(totalBytes)
            }
        }

        override fun onFileStarted(index: Int, name: String, length: Long) {
            runOnUiThread {
                binding.root.findViewById<TextView>(R.id.textView4)?.text = name
                // index is zero-based. For example, index 0 of 5 files shows as 1 of 5.
                binding.root.findViewById<TextView>(R.id.textView5)?.text =
                    getString(R.string.transfer_file_of, index + 1, fileCount)
            }
        }

        override fun onProgress(sentBytes: Long, totalBytes: Long) {
            // The product is computed in Long before dividing, e.g. 512 of 2048 bytes gives 25. A
            // total of zero or less counts as 100, so there is no division by zero.
            val percent = if (totalBytes <= 0L) 100 else (sentBytes * 100 / totalBytes).toInt()
            runOnUiThread { showProgress(percent) }
        }

        override fun onFinished(sentPaths: List<String>) {
            // History is written on the sending thread, before the UI switches to the done page.
            saveHistory(sentPaths)
            runOnUiThread {
                // Set on the UI thread. From here on, back leaves without asking and
                // onTransferFailed does nothing.
                transferEnded = true
                showProgress(100)
                binding.root.findViewById<TextView>(R.id.textView9)?.text =
                    getString(R.string.transfer_sent_summary, fileCount)
                SendScreenUpdater(this@SendActivity, 2).run()
                AnimationState.transferFinished.value = true
            }
        }

        override fun onFailed(error: Exception) {
            Log.e(TAG, "send failed: ${error.message}")
            // A failure reported after success is ignored by onTransferFailed.
            runOnUiThread { onTransferFailed(getString(R.string.transfer_failed)) }
        }
    }

    /** Each sent file goes into the sent-history book the history screens read. */
    private fun saveHistory(paths: List<String>) {
        // One timestamp serves the whole batch. Keys run stamp_0, stamp_1 and so on, one per sent
        // path.
        val stamp = System.currentTimeMillis()
        try {
            paths.forEachIndexed { index, path ->
                val key = "${stamp}_$index"
                // Clone transfers and plain sends go to separate books, read by their own history
                // screens.
                if (isCloneMode) {
                    Paper.book("data_history_phone_clone").write(key, HistoryEntry(path, "Sent"))
                } else {
                    Paper.book("data_history_send").write(key, HistoryEntry(path, "Sent"))
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "history not saved: ${e.message}")
        }
    }

    private fun onTransferFailed(message: String) {
        // This runs at most once per transfer, and never after success or once the screen is going
        // away.
        if (isFinishing || isDestroyed || transferEnded) return
        transferEnded = true
        setStatus(message)
        SendScreenUpdater(this, 1).run()
        // Nothing is left to stop, so an open exit question is closed.
        dialog?.let { if (it.isShowing) it.dismiss() }
    }

    private fun setStatus(text: String) {
        binding.root.findViewById<TextView>(R.id.textView3)?.text = text
    }

    private fun showProgress(percent: Int) {
        // The value is clamped, e.g. 110 shows as 100 and -5 as 0.
        val value = percent.coerceIn(0, 100)
        binding.root.findViewById<ProgressBar>(R.id.sendProgressBar)?.progress = value
        binding.root.findViewById<TextView>(R.id.textView2)?.text = getString(R.string.transfer_percent, value)
    }

    /** Asks before abandoning a running transfer: stay (SendClickListener 0) or stop (1). */
    private fun showExitDialog() {
        // The dialog is built on first use, kept in dialog, and reused afterwards.
        val exitDialog = dialog ?: Dialog(this).also { created ->
            created.requestWindowFeature(Window.FEATURE_NO_TITLE)
            created.setContentView(R.layout.dialog_transfer_exit)
            created.window?.setBackgroundDrawableResource(android.R.color.transparent)
            created.setCancelable(true)
            created.findViewById<TextView>(R.id.title)?.setText(R.string.transfer_stop_title)
            created.findViewById<TextView>(R.id.description)?.setText(R.string.transfer_stop_sending)
            created.findViewById<TextView>(R.id.yes)?.setOnClickListener(SendClickListener(this, 0))
            created.findViewById<TextView>(R.id.no)?.setOnClickListener(SendClickListener(this, 1))
            dialog = created
        }
        // It is never shown twice, and never on a finishing screen.
        if (!exitDialog.isShowing && !isFinishing) {
            // The shimmer is hidden while the dialog is up. SendClickListener kind 0 may show it
            // again.
            binding.root.findViewById<View>(R.id.shimmerLayout)?.visibility = View.INVISIBLE
            exitDialog.show()
        }
    }

    /** A banner under the progress unless the user is premium or rewarded. */
    private fun loadBanner() {
        // A layout without adContainer gets no banner and no placeholder handling.
        val container = binding.root.findViewById<FrameLayout>(R.id.adContainer) ?: return
        if (!App.adsEnabled || !AnimationState.canShowAds(this)) {
            container.visibility = View.GONE
            // No ad, no placeholder: SendClickListener kind 0 may show the shimmer again, so it
            // keeps no height.
            binding.root.findViewById<View>(R.id.shimmerLayout)?.let { shimmer ->
                shimmer.layoutParams = shimmer.layoutParams.apply { height = 0 }
                shimmer.visibility = View.GONE
            }
            return
        }
        BannerAds.loadBanner(this, container, BannerAdManager.nativeAdUnitId, AdSize2.MEDIUM, TypedDelegate(this, 0))
    }

    override fun onDestroy() {
        sender?.cancel()
        serverThread?.cancel()
        clientThread?.cancel()
        // While the transfer still runs, the socket is closed so blocked I/O ends. After the end
        // it is left to the sender. It is null if no connection came.
        if (!transferEnded) TransferEndpoint.closeQuietly(socket)
        // The group is left only when the screen truly finishes, not when it is recreated.
        if (isFinishing) TransferEndpoint.leaveGroup(this)
        // An open dialog is closed so it is not left attached to a destroyed window.
        dialog?.let { if (it.isShowing) it.dismiss() }
        super.onDestroy()
    }

    private companion object {
        const val TAG = "SendActivity"
    }
}
