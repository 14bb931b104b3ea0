package app.media

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.provider.MediaStore
import android.provider.Settings
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.FileListAdapter
import app.backup.AnimationState
import app.databinding.FragmentDocumentPickerBinding
import app.gallery.picker.SelectionCallback
import app.listeners.FileOpenListener
import app.transfer.FileModel
import app.transfer.PermissionViewModel
import app.transfer.SelectionViewModel
import com.example.smartswitchaws.R
import com.example.smartswitchaws.view.activities.DataSelectionActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The documents page of the data selection (the pager's "app" tab; its loaders also know it as
 * DocumentFragment). With storage access it shows a menu of document kinds and how full the
 * storage is; each kind (StorageOptionClickListener) lists its files from MediaStore, or browses
 * the storage folders, and the files ticked there join the screen's [SelectionViewModel]. Back
 * leaves a folder, then the list, before it leaves the screen.
 */
class SelectionAdapterState : Fragment(), FileOpenListener {

    /**
     * Set in onCreateView; reading it earlier throws.
     */
    lateinit var binding: FragmentDocumentPickerBinding

    /** The same binding, in the call form the selection callbacks use. */
    fun binding(): FragmentDocumentPickerBinding = binding

    /** The files of the list shown now, as the loaders fill them (off the main thread). */
    @JvmField
    val files = ArrayList<FileModel>()

    /** Every item of the list shown now, for the select-all mark. */
    val all: List<FileModel>
        get() = files

    /** The items of the list shown now that are ticked. */
    val selected = ArrayList<FileModel>()

    /** Everything ticked on the screen (every page), as the view model last published it. */
    @JvmField
    val checkedItems = ArrayList<FileModel>()

    /** The cursor of the MediaStore query running or last run. */
    lateinit var cursor: Cursor

    /** Columns the document queries read. */
    val projection = arrayOf(
        MediaStore.Files.FileColumns.DATA,
        MediaStore.Files.FileColumns.SIZE,
        MediaStore.Files.FileColumns.TITLE,
        MediaStore.Files.FileColumns.DATE_ADDED,
        MediaStore.Files.FileColumns.MIME_TYPE
    )

    /** The same columns, under the names the other loaders use. */
    val fileColumns: Array<String> get() = projection
    val mediaColumns: Array<String> get() = projection

    /** Newest first. */
    val sortOrder = MediaStore.Files.FileColumns.DATE_ADDED + " DESC"
    val sortColumn: String get() = sortOrder

    /** The folder shown while browsing the storage. */
    var currentPath: String = ""

    /** The selection the pages share, from the host activity's store. */
    val selectionViewModel = ViewModelLazy(
        SelectionViewModel::class,
        ActivityProviderAccessor(this, 0) as () -> ViewModelStore,
        ActivityProviderAccessor(this, 2) as () -> ViewModelProvider.Factory,
        ActivityProviderAccessor(this, 1) as () -> CreationExtras
    )

    lateinit var permissionViewModel: PermissionViewModel

    /** The host's share button; hidden while the page has no storage access. */
    lateinit var btnShare: View

    /** Enabled while a list is shown: back goes up a folder, then to the menu. */
    val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            goBack()
        }
    }

    private var adapter: FileListAdapter? = null
    private var listTitle: CharSequence = ""
    private lateinit var accessLauncher: ActivityResultLauncher<Intent>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentDocumentPickerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A detached view stands in when the host has no share button, so later visibility changes
        // always have a target.
        btnShare = (activity as? DataSelectionActivity)?.findViewById<TextView>(R.id.btnShareText) ?: View(requireContext())
        permissionViewModel = ViewModelProvider(requireActivity()).get(PermissionViewModel::class.java)
        // Registration happens while the fragment is still CREATED, which
        // registerForActivityResult requires.
        accessLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), TaskDispatcher(this, 0))
        // Bound to the view's lifecycle, so the callback is removed with the view. It starts
        // disabled until a list is shown.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)

        val permissionObserver = ListObserver(this, 0)
        permissionViewModel.permissionState.observe(viewLifecycleOwner, Observer { permissionObserver.invoke(it) })
        val selectionObserver = ListObserver(this, 1)
        selectionViewModel.value.resultData.observe(viewLifecycleOwner, Observer { value ->
            if (value is ArrayList<*>) {
                // setupAdapter reads checkedItems under the same lock, so it never sees a
                // half-updated copy.
                synchronized(checkedItems) { selectionObserver.invoke(value) }
            }
        })

        // Each option's index becomes its StorageOptionClickListener action, so reordering this
        // list changes what each option does.
        val options = listOf(
            binding.storageOption, binding.documentsOption, binding.textOption, binding.excelOption,
            binding.pdfOption, binding.presentationOption, binding.wordOption, binding.archiveOption
        )
        options.forEachIndexed { action, option ->
            val listener = StorageOptionClickListener(this, action)
            option.setOnClickListener {
                // The title is recorded before the listener runs, because setupAdapter builds the
                // list's heading from listTitle.
                listTitle = option.text
                binding.listTitle.text = listTitle
                listener.onClick(it)
            }
        }
        binding.selectAllLayout.setOnClickListener { toggleAll() }
        binding.allowAccessButton.setOnClickListener { askForAccess() }

        if (hasAccess()) {
            binding.permissionLayout.isVisible = false
            permissionViewModel.updateState()
        } else {
            showAccessPrompt()
        }
    }

    override fun onResume() {
        super.onResume()
        // Access granted in the settings (or the permission dialog) while the prompt was up.
        if (view != null && binding.permissionLayout.isVisible && hasAccess()) {
            binding.permissionLayout.isVisible = false
            btnShare.visibility = View.VISIBLE
            permissionViewModel.updateState()
        }
    }

    /**
     * All-files access on Android 11 and later, the runtime storage permission before.
     */
    private fun hasAccess(): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) Environment.isExternalStorageManager()
        else AnimationState.hasStoragePermission(requireContext())

    private fun showAccessPrompt() {
        binding.permissionLayout.isVisible = true
        binding.loadingLayout.isVisible = false
        binding.scrollView.isVisible = false
        binding.listLayout.isVisible = false
        // INVISIBLE rather than GONE, so the button keeps its space in the host's layout.
        btnShare.visibility = View.INVISIBLE
    }

    /** All-files access on Android 11 and later (answered by TaskDispatcher kind 0), else the storage permission. */
    private fun askForAccess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                .setData(Uri.parse("package:" + requireContext().packageName))
            try {
                // Some devices lack the per-app settings screen and launch throws. The general
                // all-files list is opened instead.
                accessLauncher.launch(intent)
            } catch (e: Exception) {
                accessLauncher.launch(Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION))
            }
        } else {
            // This answer does not come back through accessLauncher; onResume notices the grant.
            AnimationState.requestStoragePermission(requireContext())
        }
    }

    /**
     * With access granted: the menu of document kinds, headed by how much of the shared storage
     * is used, e.g. "Used 12 GB of 64 GB".
     */
    fun setupStorageInfo() {
        // An open list is not covered by the menu.
        if (!binding.listLayout.isVisible) {
            binding.scrollView.isVisible = true
        }
        try {
            val stat = StatFs(Environment.getExternalStorageDirectory().path)
            val total = stat.totalBytes
            // availableBytes counts only what apps may use, so reserved blocks show as used.
            val used = total - stat.availableBytes
            binding.storageInfoText.text = "Used " + Formatter.formatFileSize(requireContext(), used) +
                " of " + Formatter.formatFileSize(requireContext(), total)
        } catch (e: Exception) {
            // On any failure the storage line is hidden rather than showing wrong numbers.
            binding.storageInfoText.isVisible = false
        }
    }

    /**
     * Shows [files] once a loader is done (main thread): items already ticked on the screen keep
     * their tick, and the select-all mark and the title with its count follow.
     */
    fun setupAdapter() {
        // The ticked paths are copied under the lock that the selection observer holds while it
        // writes checkedItems.
        val picked = synchronized(checkedItems) { checkedItems.map { it.path }.toHashSet() }
        selected.clear()
        for (file in files) {
            file.selected = picked.contains(file.path)
            if (file.selected) {
                selected.add(file)
            }
        }
        val listAdapter = FileListAdapter(files, this, SelectionCallback(this, 5))
        adapter = listAdapter
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = listAdapter
        binding.listLayout.isVisible = true
        // While browsing, the heading names the folder; otherwise it gives the count, e.g.
        // "Documents (12)".
        binding.listTitle.text = if (isBrowsing()) "$listTitle (${File(currentPath).name})" else "$listTitle (${files.size})"
        updateSelectIcon()
    }

    private fun updateSelectIcon() {
        val files = selectableFiles()
        // An empty list, or one with only folders, is never marked all-selected.
        binding.selectIcon.isSelected = files.isNotEmpty() && files.all { it.selected }
        binding.selectIcon.setImageResource(if (binding.selectIcon.isSelected) R.drawable.ic_checked else R.drawable.ic_uncheck)
    }

    /** Folders of the storage browser are opened, not sent. */
    private fun selectableFiles(): List<FileModel> = files.filter { it.mimeType != FOLDER }

    /** Select-all: ticks every file of the list, or unticks them all when all are ticked. */
    private fun toggleAll() {
        val candidates = selectableFiles()
        if (candidates.isEmpty()) {
            return
        }
        // Any unticked file means tick all; only a fully ticked list is unticked.
        val select = !candidates.all { it.selected }
        val callback = SelectionCallback(this, 5)
        for (file in candidates) {
            // Only files whose tick changes go to the callback, so the selection gets no repeated
            // adds or removes.
            if (file.selected != select) {
                file.selected = select
                callback.invoke(file, select)
            }
        }
        adapter?.notifyDataSetChanged()
        updateSelectIcon()
    }

    /**
     * The folder listing of the storage browser: sub-folders first, then files, each by name.
     * Runs on a worker thread; ClearListJob shows the result.
     */
    fun loadFiles(path: String) {
        files.clear()
        // listFiles is null for an unreadable path or a non-folder, which gives an empty listing.
        // Hidden entries are left out.
        val entries = File(path).listFiles()?.filter { !it.isHidden } ?: emptyList()
        // Names are compared in lower case, so "b" and "B" sort together.
        val folders = entries.filter { it.isDirectory }.sortedBy { it.name.lowercase() }
        val plain = entries.filter { it.isFile }.sortedBy { it.name.lowercase() }
        for (folder in folders) {
            // This count includes hidden entries, unlike the listing itself.
            val count = folder.listFiles()?.size ?: 0
            files.add(FileModel(folder.name, folder.path, FOLDER, "$count items"))
        }
        // If the fragment is detached mid-load, the folders stay and the files are left out.
        val context = context ?: return
        for (file in plain) {
            files.add(FileModel(file.name, file.path, mimeTypeOf(file), Formatter.formatFileSize(context, file.length())))
        }
    }

    /** The MIME type the file's extension stands for, or the generic one. */
    private fun mimeTypeOf(file: File): String =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase()) ?: "*/*"

    /**
     * Browsing mode is the "IS_STORAGE" flag of "my_prefs", false when unset.
     */
    private fun isBrowsing(): Boolean =
        requireContext().getSharedPreferences("my_prefs", Context.MODE_PRIVATE).getBoolean("IS_STORAGE", false)

    /** A row of the storage browser was tapped: a folder opens in the list. */
    override fun open(path: String) {
        val folder = File(path)
        // Taps on files are ignored here; only folders open.
        if (!folder.isDirectory) {
            return
        }
        browse(folder.path)
    }

    private fun browse(path: String) {
        currentPath = path
        // The adapter is detached before loadFiles clears files on a worker thread, so the list is
        // not read while it changes.
        binding.recyclerView.adapter = null
        binding.progressBar.isVisible = true
        // The view's scope cancels the load when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            loadFiles(path)
            withContext(Dispatchers.Main) {
                ClearListJob(this@SelectionAdapterState)
            }
        }
    }

    /** Back from a list: up one folder while browsing below the storage root, else to the menu. */
    private fun goBack() {
        val root = Environment.getExternalStorageDirectory().path
        // The storage root is the top: back from there leaves the list instead of climbing
        // further.
        if (isBrowsing() && currentPath.isNotEmpty() && currentPath != root) {
            // A path with no parent falls back to the storage root.
            browse(File(currentPath).parent ?: root)
            return
        }
        binding.recyclerView.adapter = null
        binding.listLayout.isVisible = false
        binding.emptyLayout.isVisible = false
        binding.progressBar.isVisible = false
        binding.scrollView.isVisible = true
        // Disabled, so the next back press leaves the screen.
        backPressedCallback.isEnabled = false
    }

    companion object {
        /** The type of a storage-browser row that is a folder. */
        const val FOLDER = "folder"
    }
}
