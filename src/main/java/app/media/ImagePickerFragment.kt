package app.media

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.backup.AnimationState
import app.gallery.model.ContextHolder
import app.gallery.model.MediaRepository
import app.gallery.picker.SelectionCallback
import app.transfer.FileModel
import app.transfer.PermissionViewModel
import app.transfer.ReplaceSelectionBatch
import app.transfer.SelectionViewModel
import app.util.EventLogger
import com.airbnb.lottie.LottieAnimationView
import com.example.smartswitchaws.R
import com.example.smartswitchaws.view.activities.DataSelectionActivity
import J7.t_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The images page of the data selection: the albums of the device's images (MediaStore buckets),
 * and the pictures of the album opened, in a grid of three, to tick one by one or all at once.
 * Ticks go to the screen's [SelectionViewModel]; back closes the album before the screen. Without
 * storage access it shows the prompt that asks for it.
 */
class ImagePickerFragment : Fragment() {

    /** Albums and album items of the device's images. */
    lateinit var browserViewModel: PickerViewModel

    /** Storage access as the pages share it. */
    lateinit var permissionViewModel: PermissionViewModel

    /** The selection the pages share, from the host activity's store. */
    val selectionViewModel = ViewModelLazy(
        SelectionViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelProviderFactory },
        { requireActivity().defaultViewModelCreationExtras }
    )

    /** The storage-access prompt shown instead of the albums. */
    lateinit var layouytBeforePer: ConstraintLayout

    /** The albums and the open album. */
    lateinit var mainLayout: ConstraintLayout

    /** "No items" when the device holds no image. */
    lateinit var noItemFound: View

    /** The same empty view, under the album observers' name. */
    val emptyView: View
        get() = noItemFound

    /** The select-all mark of the open album. */
    lateinit var ivSelected: ImageView

    /** The host's share button; hidden while the page has no storage access. */
    lateinit var btnShare: View

    /** The open album's pictures. */
    lateinit var imageAdapter: ItemAdapter

    /** The open album's items (set by the album observer). */
    var images: List<FileModel> = emptyList()

    /** The open album's items, as the tick callback counts them. */
    val imageLIst: List<FileModel>
        get() = images

    /** How many items the open album has. */
    val imageCount: Int
        get() = images.size

    /** The item count of the album opened last. */
    var count: Int = 0

    /** The item count of the album chosen last (BucketStateBase observers). */
    var selectedPosition: Int = 0

    /** The loading dialog shown while the albums are read. */
    var dialog: Dialog? = null

    /** An animation inside the loading dialog, when it has one; the dialog here shows a spinner. */
    var loadingAnimation: LottieAnimationView? = null

    /** Enabled while an album is open: back closes it. */
    val backPressCallback = PickerBackCallback { closeAlbum() }

    /** The same callback, under the album observers' name. */
    val updater: PickerBackCallback
        get() = backPressCallback

    /**
     * It is registered in onViewCreated, before the fragment is started, which is when
     * registerForActivityResult allows it.
     */
    private lateinit var accessLauncher: ActivityResultLauncher<Intent>
    private lateinit var albumLayout: ConstraintLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_image_picker, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        layouytBeforePer = view.findViewById(R.id.permissionPrompt)
        mainLayout = view.findViewById(R.id.mainLayout)
        noItemFound = view.findViewById(R.id.noItemFound)
        ivSelected = view.findViewById(R.id.selectAllImage)
        albumLayout = view.findViewById(R.id.albumLayout)
        val headerTitle = view.findViewById<TextView>(R.id.headerTitle)
        val albumCount = view.findViewById<TextView>(R.id.albumCountText)
        val bucketRecycler = view.findViewById<RecyclerView>(R.id.bucketRecycler)
        val imageRecycler = view.findViewById<RecyclerView>(R.id.imageRecycler)
        // Outside DataSelectionActivity a new view that is never shown takes the button's place,
        // so visibility changes on it show nothing.
        btnShare = (activity as? DataSelectionActivity)?.findViewById<TextView>(R.id.btnShareText) ?: View(requireContext())

        val context = requireContext()
        val dataSource = EventLogger(1, MediaRepository(context), ContextHolder(context), false)
        // The activity-scoped selection is read first, so the picker model shares the selection
        // the other pages use.
        val selection = selectionViewModel.value
        // This model is scoped to this fragment, unlike the selection and permission models, which
        // belong to the activity.
        browserViewModel = ViewModelProvider(this, viewModelFactory {
            initializer { PickerViewModel(dataSource, selection, 0) }
        })[PickerViewModel::class.java]
        permissionViewModel = ViewModelProvider(requireActivity())[PermissionViewModel::class.java]
        accessLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), TaskDispatcher(this, 1))
        // It is tied to the view's lifecycle, so the callback leaves with the view and is not
        // stacked when the view is recreated.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressCallback)

        // A tick goes to the selection as a ToggleSelect click (J7.t_2 kind 6).
        val tick = t_2(this, 6)
        // The holder's tick flag is dropped; every tap is reported as a ToggleSelect click.
        imageAdapter = ItemAdapter(SelectionCallback { item, _ -> tick.invoke(item, ClickType.ToggleSelect) })
        imageRecycler.layoutManager = GridLayoutManager(context, 3)
        imageRecycler.adapter = imageAdapter
        // Taps on an album go to ImageLoadObserver kind 1, which opens it.
        val bucketAdapter = ItemAdapter(ImageLoadObserver(this, 1))

        val stateObserver = ContentStateObserver(this, albumLayout, headerTitle, bucketRecycler, bucketAdapter, albumCount)
        // The shared observer draws first; the branches below only set visibility, the dialog and
        // back handling.
        browserViewModel.imageData.observe(viewLifecycleOwner, Observer { state ->
            stateObserver.invoke(state)
            // An empty state ends the load: either the empty view or the album list shows, and the
            // spinner goes.
            if (state is UiStateEmpty) {
                noItemFound.isVisible = state.items.isEmpty()
                bucketRecycler.isVisible = state.items.isNotEmpty()
                dialog?.dismiss()
            } else if (state is UiStateLoaded) {
                // Back closes the album only while this page is resumed, so a page in the
                // background never takes back presses.
                backPressCallback.toggle(isResumed)
            }
        })
        val permissionObserver = ImageLoadObserver(this, 0)
        permissionViewModel.permissionState.observe(viewLifecycleOwner, Observer { granted ->
            if (granted == true && !mainLayout.isVisible) {
                showLoadingDialog()
            }
            permissionObserver.invoke(granted)
        })
        // After a batch change (select all) the ticks shown are redrawn.
        val refresh = ImageLoadObserver(this, 2)
        selection.errorData.observe(viewLifecycleOwner, Observer { refresh.invoke(it) })

        ivSelected.setOnClickListener { toggleAll() }
        view.findViewById<View>(R.id.allowAccessButton).setOnClickListener { askForAccess() }

        if (hasAccess()) {
            layouytBeforePer.isVisible = false
            // Refreshing the permission state sets off the observer above, which starts the album
            // load.
            permissionViewModel.updateState()
        } else {
            layouytBeforePer.isVisible = true
            mainLayout.isVisible = false
            // INVISIBLE keeps the button's space, so the host's layout does not shift.
            btnShare.visibility = View.INVISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // albumLayout is unset until the view exists. An album left open takes back again on
        // return.
        backPressCallback.toggle(::albumLayout.isInitialized && albumLayout.isVisible)
        // Access granted in the settings (or the permission dialog) while the prompt was up.
        if (view != null && layouytBeforePer.isVisible && hasAccess()) {
            layouytBeforePer.isVisible = false
            btnShare.visibility = View.VISIBLE
            permissionViewModel.updateState()
        }
    }

    override fun onPause() {
        // Another page is shown: back belongs to it now.
        backPressCallback.toggle(false)
        // The dialog is not cancelable, so one left open would sit over the next page.
        dialog?.dismiss()
        super.onPause()
    }

    /**
     * Android 11 and later need all-files access; older versions need the storage permission.
     */
    private fun hasAccess(): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) Environment.isExternalStorageManager()
        else AnimationState.hasStoragePermission(requireContext())

    /** All-files access on Android 11 and later (answered by TaskDispatcher kind 1), else the storage permission. */
    private fun askForAccess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                .setData(Uri.parse("package:" + requireContext().packageName))
            try {
                accessLauncher.launch(intent)
            } catch (e: Exception) {
                // The per-app settings screen can be missing, in which case launch throws; the
                // general all-files list is opened instead.
                accessLauncher.launch(Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION))
            }
        } else {
            AnimationState.requestStoragePermission(requireContext())
        }
    }

    /** A spinner over the screen while the albums are read; only for the page on screen. */
    fun showLoadingDialog() {
        // The dialog is shown neither for a page in the background nor twice at once.
        if (!isResumed || dialog?.isShowing == true) {
            return
        }
        val loading = Dialog(requireContext())
        loading.setContentView(ProgressBar(requireContext()))
        // Not cancelable: in this file only the empty state or onPause dismisses it.
        loading.setCancelable(false)
        // The window is transparent, so only the spinner shows.
        loading.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        loading.show()
        dialog = loading
    }

    /** Select-all of the open album: ticks every picture, or unticks all when all are ticked. */
    private fun toggleAll() {
        val album = images
        if (album.isEmpty()) {
            return
        }
        // Everything is ticked unless everything already is, so a partly ticked album fills up.
        // For example, 2 of 5 ticked gives all 5 ticked.
        val select = !album.all { it.selected }
        for (item in album) {
            item.selected = select
        }
        ivSelected.isSelected = select
        ivSelected.setImageResource(if (select) R.drawable.check else R.drawable.circle)
        // Any row's tick may have changed, so the whole grid redraws.
        imageAdapter.notifyDataSetChanged()
        val viewModel = selectionViewModel.value
        // The batch runs off the main thread with its own copy of the list; the rows were already
        // redrawn above.
        CoroutineScope(Dispatchers.IO).launch {
            ReplaceSelectionBatch(viewModel, select, ArrayList(album)).run()
        }
    }

    /** Back from an album: the album list again. */
    private fun closeAlbum() {
        // With the album hidden and back turned off, the next back press leaves the screen.
        albumLayout.isVisible = false
        backPressCallback.toggle(false)
        browserViewModel.showBuckets()
    }
}
