/*
 * Shows a received list and a sent list of past file transfers in one RecyclerView, switched by a
 * TabLayout. onViewCreated reads each HistoryEntry from the Paper books "data_history" and
 * "data_history_send" on an IO coroutine. Each entry with a path becomes a FileInfo holding the
 * file name, a size text and the path. It then returns to the main thread to set which of the
 * recycler, empty and overlay layouts is visible. It creates FileListAdapter2 over history and
 * then registers a TabSelectedListener of kind 0. That listener reads the public binding, adapter,
 * history and sendHistory fields directly.
 */
package app.home.actions

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.StrictMode
import app.util.DisplayHelpers
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.FileListAdapter2
import app.connectivity.ActivityGalleryBinding
import app.models.HistoryEntry
import com.example.smartswitchaws.R
import com.google.android.material.tabs.TabLayout
import io.paperdb.Paper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.lang.reflect.Method
import java.util.Locale

class HistoryFragment2 : Fragment() {

    var binding: ActivityGalleryBinding? = null
    lateinit var adapter: FileListAdapter2
    val history = arrayListOf<FileInfo>()
    val sendHistory = arrayListOf<FileInfo>()

    fun openFile(context: Context, uri: Uri, type: String) {
        // Lets file:// URIs be handed to other apps without a FileUriExposedException.
        try {
            // The method is looked up by name through reflection; if the lookup or the call
            // throws, only the stack trace is printed and the file is still opened below.
            val m: Method = StrictMode::class.java.getMethod("disableDeathOnFileUriExposure")
            m.invoke(null)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            // ACTION_VIEW with the caller's MIME type lets any matching viewer app handle the URI.
            // The specific catches come before the general Exception so each failure maps to its
            // own toast: no viewer app, no permission, or any other error.
            context.startActivity(
                    Intent(Intent.ACTION_VIEW)
                            .setDataAndType(uri, type)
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

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = ActivityGalleryBinding.inflate(inflater, container)
        // binding was assigned on the line above, so the non-null assertion holds here.
        return binding!!.root as ConstraintLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { (it.tabLayout as TabLayout).visibility = View.VISIBLE }
        // Locale.ROOT makes the lowercased tab labels the same whatever the device language is.
        binding?.let { (it.tabLayout as TabLayout).getTabAt(0)?.setText(getString(R.string.recieve).lowercase(Locale.ROOT)) }
        binding?.let { (it.tabLayout as TabLayout).getTabAt(1)?.setText(getString(R.string.exchanged).lowercase(Locale.ROOT)) }
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // A null read fails its non-null assertion, and the exception is swallowed by the
                // empty catch. File.length() gives 0 for a file that no longer exists, so deleted
                // files still appear. Entries with a null path are mapped to null and dropped by
                // filterNotNull.
                val received = Paper.book("data_history").allKeys.map {
                    Paper.book("data_history").read<HistoryEntry>(it)!!
                }.map { e ->
                    e.path?.let {
                        val f = File(it)
                        FileInfo(f.name, DisplayHelpers.sizeText(f.length()), it)
                    }
                }.filterNotNull()
                // The list is cleared only after every entry has mapped without error, so a
                // failure leaves the previous contents in place.
                history.clear()
                history.addAll(received)
            } catch (e: Exception) { }
            try {
                val sent = Paper.book("data_history_send").allKeys.map {
                    Paper.book("data_history_send").read<HistoryEntry>(it)!!
                }.map { e ->
                    e.path?.let {
                        val f = File(it)
                        FileInfo(f.name, DisplayHelpers.sizeText(f.length()), it)
                    }
                }.filterNotNull()
                sendHistory.clear()
                sendHistory.addAll(sent)
            } catch (e: Exception) { }
            // Views may only be touched on the main thread. context?.let skips the update when the
            // fragment is no longer attached.
            withContext(Dispatchers.Main) {
                context?.let { v ->
                    if (history.isEmpty()) {
                        binding?.let { (it.recyclerView as RecyclerView).visibility = View.GONE }
                        binding?.let { (it.emptyLayout as ConstraintLayout).visibility = View.VISIBLE }
                        // emptyLayout was made visible just above, so when there is no received
                        // history the overlay is hidden and only the empty layout shows.
                        if (binding?.let { it.emptyLayout as ConstraintLayout }!!.visibility == View.VISIBLE) binding?.let { (it.overlayLayout as ConstraintLayout).visibility = View.GONE }
                    } else {
                        binding?.let { (it.recyclerView as RecyclerView).visibility = View.VISIBLE }
                        binding?.let { (it.emptyLayout as ConstraintLayout).visibility = View.GONE }
                        binding?.let { (it.overlayLayout as ConstraintLayout).visibility = View.GONE }
                    }
                    binding?.let {
                        (it.recyclerView as RecyclerView).layoutManager = LinearLayoutManager(this@HistoryFragment2.context)
                    }
                    // The adapter is built over the history list object itself, so the received
                    // tab is the one shown first.
                    this@HistoryFragment2.adapter = FileListAdapter2(history, v, object : ItemAdsClick() {})
                    binding?.let { (it.recyclerView as RecyclerView).adapter = this@HistoryFragment2.adapter }
                    // The listener is added only after adapter is assigned, because it
                    // dereferences the lateinit adapter on every tab change.
                    binding?.let { (it.tabLayout as TabLayout).addOnTabSelectedListener(TabSelectedListener(this@HistoryFragment2, 0)) }
                }
            }
        }
    }

}
