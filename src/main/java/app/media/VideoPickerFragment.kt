package app.media

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.backup.AnimationState
import app.gallery.model.ContextHolder
import app.gallery.model.MediaRepository
import app.gallery.picker.SelectionCallback
import app.util.EventLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.backup.bindClickListener
import app.databinding.SelectionBarBinding
import app.listeners.FileOpenListener
import app.transfer.PermissionViewModel
import app.transfer.SelectionViewModel
import com.example.smartswitchaws.R
import com.example.smartswitchaws.view.activities.DataSelectionActivity

class VideoPickerFragment : Fragment(), FileOpenListener {

    lateinit var binding: SelectionBarBinding

    private lateinit var viewModel: PermissionViewModel
    private lateinit var storageSettingsLauncher: ActivityResultLauncher<Intent>

    @JvmField val selectedItems = ArrayList<Any>()
    private val pendingItems = ArrayList<Any>()
    @JvmField val completedItems = ArrayList<Any>()
    private val viewModelDelegate by activityViewModels<SelectionViewModel>()
    @JvmField var hasPendingAction = false
    lateinit var btnShare: TextView

    /** Items of the album open on the page (the album observer, ContentStateObserver kind 1). */
    var count = 0

    /** The open album's list; none until the page lists albums, so the observer submits nothing. */
    var imageAdapter: ItemAdapter? = null

    /** Back while an album is open: leaves it (its list emptied) and turns itself off. */
    val updater: PickerBackCallback = PickerBackCallback {
        imageAdapter?.submitList(emptyList())
        count = 0
        updater.toggle(false)
    }

    /** The selection bar's select-all tick. */
    val ivSelected: ImageView
        get() = binding.selectIcon

    /** The page's picked items (the merged selection lambda's name for selectedItems). */
    val selected: ArrayList<Any>
        get() = selectedItems

    /** Every item the page lists (completedItems). */
    val all: List<Any>
        get() = completedItems

    /** The screen's selection (activity-scoped), as the merged selection lambda reads it. */
    val selectionViewModel = activityViewModels<SelectionViewModel>()

    /** Storage access as the pages share it (the access result callback refreshes it). */
    val permissionViewModel: PermissionViewModel
        get() = viewModel

    /** The binding, in the call form the merged selection lambda uses. */
    fun binding(): SelectionBarBinding = binding
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SelectionBarBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Requires the host to be DataSelectionActivity with a floatingShareButton in its layout;
        // otherwise this throws.
        btnShare = (activity as? DataSelectionActivity)?.findViewById<TextView>(R.id.floatingShareButton)!!
        viewModel = ViewModelProvider(requireActivity()).get(PermissionViewModel::class.java)

        // Tied to the view lifecycle so the observer stops when the view is destroyed; a denial
        // hides the loading spinner.
        viewModel.permissionState.observe(viewLifecycleOwner, Observer { granted ->
            if (!granted) {
                binding.progressBar.visibility = View.GONE
            }
        })

        // The result code is ignored; access is re-checked instead, so returning without granting
        // leaves the prompt showing.
        storageSettingsLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            // Returning from the settings screen: hide the permission prompt once access was given
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) {
                binding.permissionLayout.visibility = View.GONE
                binding.contentLayout.visibility = View.VISIBLE
                loadVideos()
            }
        }

        // From Android 11 access depends on the all-files access setting; older versions use the
        // storage permission check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                binding.permissionLayout.visibility = View.GONE
                // The selection bar is shown only while something is selected.
                binding.selectionLayout.visibility = if (selectedItems.isEmpty()) View.GONE else View.VISIBLE
            } else {
                binding.permissionLayout.visibility = View.VISIBLE
                binding.contentLayout.visibility = View.GONE
                binding.selectionLayout.visibility = if (selectedItems.isEmpty()) View.GONE else View.VISIBLE

                // INVISIBLE hides the share button but keeps its layout space.
                btnShare.visibility = View.INVISIBLE
            }
        } else {
            if (AnimationState.hasStoragePermission(requireContext())) {
                binding.permissionLayout.visibility = View.GONE
                binding.selectionLayout.visibility = if (selectedItems.isEmpty()) View.GONE else View.VISIBLE
            } else {
                binding.permissionLayout.visibility = View.VISIBLE
                binding.selectionLayout.visibility = if (selectedItems.isEmpty()) View.GONE else View.VISIBLE
                binding.contentLayout.visibility = View.GONE
                btnShare.visibility = View.INVISIBLE
            }
        }
        binding.allowAccessButton.bindClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // The settings screen exists only from Android 11, so below that this button does
                // nothing.
                storageSettingsLauncher.launch(Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION))
            }
        }
        if (AnimationState.hasStoragePermission(requireContext())) {
            loadVideos()
        }
    }

    /**
     * Lists the device's videos (nothing on this page started its loaders): the albums
     * (VideoBucketLoader) in the page's list; a tap on one shows its videos (VideoBucketLoader2),
     * each ticked or unticked through the merged selection lambda's video kind (J7.t_2).
     */
    private fun loadVideos() {
        val context = requireContext()
        val list = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val browser = PickerViewModel(EventLogger(1, MediaRepository(context), ContextHolder(context), false), viewModelDelegate, 2)
        val albums = ItemAdapter(MediaCallback { bucket ->
            CoroutineScope(Dispatchers.IO).launch { VideoBucketLoader2(browser, bucket) }
        })
        val videos = ItemAdapter(SelectionCallback(this, 7))
        imageAdapter = videos
        browser.imageData.observe(viewLifecycleOwner, Observer { state ->
            binding.progressBar.visibility = View.GONE
            if (state is ItemsPayload) {
                list.layoutManager = GridLayoutManager(context, 1)
                list.adapter = albums
                albums.submitList(state.items)
            } else if (state is UiStateLoaded) {
                ObserverHandler(this, 1).invoke(ArrayList(state.images))
                count = state.images.size
                list.layoutManager = GridLayoutManager(context, 3)
                list.adapter = videos
                videos.submitList(state.images)
            }
        })
        CoroutineScope(Dispatchers.IO).launch { VideoBucketLoader(browser).load() }
    }

    override fun open(path: String) {

    }

}
