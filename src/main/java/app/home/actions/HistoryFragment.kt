package app.home.actions

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.StrictMode
import app.util.DisplayHelpers
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.adapter.FileListAdapter2
import app.connectivity.ActivityGalleryBinding
import app.models.HistoryEntry
import com.example.smartswitchaws.R
import io.paperdb.Paper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Locale

/**
 * The remote-transfer history (HistoryScreen with navigation=RemoteTransfer, ContainerFragment's
 * second page): the files received by key (Paper book data_history_received_remote) and the files
 * uploaded (data_history_send_remote) under two tabs. ViewStateCoroutine builds the list and
 * TabSelectedListener kind 2 switches it; a tap opens the file (ClickAction kind 13, or
 * ViewInsetsHelper.onHistoryClick by position).
 */
class HistoryFragment : Fragment() {

    /** Null until onCreateView and again after onDestroyView. */
    @JvmField
    var binding: ActivityGalleryBinding? = null

    /** The list's adapter, set by ViewStateCoroutine; it starts on the received files. */
    @JvmField
    var dialog: FileListAdapter2? = null

    /** The received files as the list shows them; the same entries, in order, as [receivedFiles]. */
    @JvmField
    val receivedItems = ArrayList<FileInfo>()

    /** The uploaded files as the list shows them; the same entries, in order, as [sentFiles]. */
    @JvmField
    val sendHistory = ArrayList<FileInfo>()

    /** The received files' history records; a row's position indexes this list. */
    val receivedFiles = ArrayList<HistoryEntry>()

    /** The uploaded files' history records; a row's position indexes this list. */
    val sentFiles = ArrayList<HistoryEntry>()

    /** [receivedItems] under the name the tab listener (TabSelectedListener kind 2) reads. */
    val history: ArrayList<FileInfo>
        get() = receivedItems

    /** The adapter under the name the tab listener uses; it is set before the listener is added. */
    val adapter: FileListAdapter2
        get() = checkNotNull(dialog) { "The history list is not built yet" }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val inflated = ActivityGalleryBinding.inflate(inflater, container)
        binding = inflated
        return inflated.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let {
            it.tabLayout.visibility = View.VISIBLE
            // Locale.ROOT keeps the lowercasing independent of the device language, such as the
            // Turkish dotted i.
            it.tabLayout.getTabAt(0)?.setText(getString(R.string.recieve).lowercase(Locale.ROOT))
            it.tabLayout.getTabAt(1)?.setText(getString(R.string.exchanged).lowercase(Locale.ROOT))
        }
        // Runs in the view's lifecycle scope, so a view destroyed during the read never gets the
        // list set up.
        viewLifecycleOwner.lifecycleScope.launch {
            // Paper reads the disk, so both books are read off the main thread.
            withContext(Dispatchers.IO) {
                readBook(RECEIVED_BOOK, receivedFiles, receivedItems)
                readBook(SENT_BOOK, sentFiles, sendHistory)
            }
            // ViewStateCoroutine shows the list or the empty view, sets the adapter and the tab
            // listener; it runs here, on the main thread, once both lists are read.
            @Suppress("UNCHECKED_CAST")
            val setUp = ViewStateCoroutine(this@HistoryFragment, null) as suspend CoroutineScope.() -> Unit
            // A child of this coroutine, so it is cancelled with the view as well.
            launch(block = setUp)
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /**
     * Opens uri in an app that views type. File URIs are allowed out of the app for this; when no
     * app can open it, or it may not be read, a message says so.
     */
    fun openFile(context: Context, uri: Uri, type: String?) {
        try {
            // A hidden method: when it is missing or blocked the file is still opened.
            StrictMode::class.java.getMethod("disableDeathOnFileUriExposure").invoke(null)
        } catch (e: Exception) {
            // A failure here is only printed; the file is still opened below.
            e.printStackTrace()
        }
        try {
            context.startActivity(
                Intent(Intent.ACTION_VIEW)
                    .setDataAndType(uri, type ?: "*/*")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            )
        } catch (e: ActivityNotFoundException) {
            DisplayHelpers.showToast(context, context.getString(R.string.not_find_app_open))
        } catch (e: SecurityException) {
            DisplayHelpers.showToast(context, context.getString(R.string.not_have_permission_open))
        } catch (e: Exception) {
            DisplayHelpers.showToast(context, context.getString(R.string.error_open_file))
        }
    }

    /**
     * Reads every record of a Paper book into records and, row for row, into items (name, size
     * and path). Records without a path are left out of both, so positions stay aligned; an
     * unreadable book leaves both lists empty.
     */
    private fun readBook(book: String, records: ArrayList<HistoryEntry>, items: ArrayList<FileInfo>) {
        // Cleared first so a second call does not add the entries twice.
        records.clear()
        items.clear()
        try {
            // Keys whose record reads as null are dropped; rows follow the order of allKeys.
            val entries = Paper.book(book).allKeys.mapNotNull { Paper.book(book).read<HistoryEntry>(it) }
            for (entry in entries) {
                val path = entry.path ?: continue
                val file = File(path)
                records.add(entry)
                // File.length is 0 for a file that no longer exists, so such a row still shows,
                // with a size of 0.
                items.add(FileInfo(file.name, DisplayHelpers.sizeText(file.length()), path))
            }
        } catch (e: Exception) {
            Log.e("HISTORY", "readBook $book: ${e.message}")
            // A failure part-way through leaves both lists empty rather than holding only part of
            // the book.
            records.clear()
            items.clear()
        }
    }

    companion object {
        /** Paper book of the files received by key (UnzipTask, ShowReceivedFilesActivity). */
        private const val RECEIVED_BOOK = "data_history_received_remote"

        /** Paper book of the files uploaded for a remote send (ZipSentHistorySaver). */
        private const val SENT_BOOK = "data_history_send_remote"
    }
}
