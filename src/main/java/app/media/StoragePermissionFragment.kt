/*
 * Hosts the file-picker page behind a storage-access gate. On API 30 and up the gate is all-files
 * access; below that it is the runtime storage permission. Until access is granted only the prompt
 * shows. Each grant path calls updateState on the activity-shared permission model, hides the
 * prompt and starts a background job. onViewCreated builds the list model, two adapters and the
 * observers that render its state. The select grid's scroll state is saved and restored across
 * recreation. The back callback is added on each resume and removed on each pause.
 */
package app.media

import app.actions.ClickAction
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import com.example.smartswitchaws.R
import com.example.smartswitchaws.view.activities.DataSelectionActivity
import app.util.EventLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.home.actions.NavigationBackCallback
import app.home.actions.FunctionObserver
import app.gallery.model.ContextHolder as ItemAnimator
import app.gallery.model.MediaRepository
import app.dispatch.TaskCallback
import app.backup.AnimationState
import app.backup.AnalyticsKeys as AppConstants
import utils.ViewUtils
import app.transfer.PermissionViewModel
import app.transfer.SelectionViewModel
import app.media.VideoToggleListener

/**
 * The Fragment constructor inflates fragment_file_picker, but views are only looked up in
 * onViewCreated. So the lateinit fields are unset before that runs.
 */
class StoragePermissionFragment : Fragment(R.layout.fragment_file_picker) {

    private lateinit var constraintSelectAll: ConstraintLayout
    @JvmField var listViewModel: PickerViewModel? = null
    /**
     * Adapter of the grid view; its item callback is the VideoToggleListener built in
     * onViewCreated.
     */
    var adapter: ItemAdapter? = null
    private var spanCount = 0
    private var lastPosition = -1
    /**
     * One-column layout manager of the select grid; its state is the one saved under
     * "recycler_view_state".
     */
    private lateinit var gridLayout: GridLayoutManager

    /**
     * Registered in onViewCreated; its results go to TaskCallback kind 20 together with the root
     * layout.
     */
    lateinit var permissionLauncher: ActivityResultLauncher<Intent>
    private lateinit var btnGrant: ConstraintLayout
    private var permissionLayout: LinearLayout? = null
    private var toolbarText: TextView? = null
    lateinit var imageView: ImageView

    /**
     * Taken from the activity's ViewModelProvider, so the activity and this fragment share one
     * permission state.
     */
    lateinit var permissionViewModel: PermissionViewModel

    /**
     * Activity-scoped SelectionViewModel, created on the first read of value. The supplier indices
     * line up with ViewModelLazy's order: 0 gives the store, 2 the factory and 1 the extras. The
     * unchecked casts hold only because of that pairing. Each supplier calls requireActivity, so
     * value must not be read before the fragment is attached.
     */
    val viewModelDelegate = ViewModelLazy(
        SelectionViewModel::class,
        ActivityViewModelSupplier(this, 0) as () -> ViewModelStore,
        ActivityViewModelSupplier(this, 2) as () -> ViewModelProvider.Factory,
        ActivityViewModelSupplier(this, 1) as () -> CreationExtras
    )

    /**
     * Created disabled (false). It is added in onResume and removed in onPause.
     */
    val backCallback = NavigationBackCallback(7, this, false)

    /**
     * Reads the folder (album) list again and shows it: on storage access granted (the
     * permission observer, ContactsCallback kind 0) and back from one folder's items to the list
     * (NavigationBackCallback kind 7, on while a folder is open). Blocking; both run it off the
     * main thread.
     */
    fun loadFolders() {
        listViewModel?.reset()
    }

    /** The storage access prompt (the permission observer hides it once access is granted). */
    val permissionView: View?
        get() = permissionLayout

    /** The same prompt, as the settings screen's result (TaskCallback kind 20) names it. */
    val permissionPrompt: View?
        get() = permissionLayout

    /** The host's toolbar text, shown while access is granted. */
    val contentView: View?
        get() = toolbarText

    /** The page's list model: the folders, then one folder's items. */
    val viewModel: PickerViewModel?
        get() = listViewModel

    /** The select-all tick of an open folder. */
    val ivSelected: ImageView
        get() = constraintSelectAll.findViewById(R.id.iv_select_all)

    /** The select-all row: usable only while a folder is open. */
    val emptyState: View
        get() = constraintSelectAll

    /** Items of the open folder, and how many of them are ticked. */
    var totalCount = 0
    var selectedCount = 0

    /** Told the items of each folder opened; none unless a host sets one. */
    var itemListener: ItemsChangedListener? = null

    /** Redraws the open folder's ticks (the selection changed elsewhere). */
    fun updateTree() {
        adapter?.refresh()
    }

    /**
     * Decides from Environment.isExternalStorageManager rather than from resultCode.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (Environment.isExternalStorageManager()) {

            permissionViewModel.updateState()
            // Saves the same key and value as the runtime-permission branch below.
            EventLogger(requireContext(), 25).saveValue(AppConstants.PERMISSION_GRANTED_KEY, "true  ")

            permissionLayout?.visibility = View.GONE

            // Uses a fresh IO scope, so the job runs off the main thread and is not cancelled with
            // this view.
            CoroutineScope(Dispatchers.IO).launch { ReleasePlayerJob(this@StoragePermissionFragment)() }

        } else {


            // When access is still missing, only the toolbar text is hidden; the prompt is left as
            // it was.
            toolbarText?.visibility = View.INVISIBLE
        }
    }

    override fun onPause() {
        super.onPause()
        // Undoes the registration made in onResume, so back presses skip this page while it is
        // paused.
        backCallback.remove()
    }


    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only request code 100 is handled; any other result goes to super alone.
        if (requestCode == 100) {
            // Only the first result counts, and an empty array (an interrupted request) is treated
            // as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                EventLogger(requireContext(), 25).saveValue(AppConstants.PERMISSION_GRANTED_KEY, "true  ")

                permissionViewModel.updateState()
                // Sets the static flag so that a later onResume does not call updateState again.
                DataSelectionActivity.isRunning = true
                permissionLayout?.visibility = View.GONE
                toolbarText!!.visibility = View.VISIBLE

            } else {

                toolbarText?.visibility = View.INVISIBLE

                // On denial, the toolbar text hides and AnimationState is asked to request storage
                // access again.
                AnimationState.requestStoragePermission(requireContext())
            }
        }
    }

    override fun onResume() {
        // Uses the same gate as onViewCreated. Whenever access is missing, the prompt shows and
        // the toolbar text hides, whatever the flag says.
        if (Build.VERSION.SDK_INT >= 30) {
            if (Environment.isExternalStorageManager()) {
                toolbarText?.visibility = View.VISIBLE
                // Because isRunning is static, after the first grant in this activity run, later
                // resumes skip updateState.
                if (!DataSelectionActivity.isRunning) {
                    permissionViewModel.updateState()
                    DataSelectionActivity.isRunning = true
                    permissionLayout?.visibility = View.GONE
                }
            } else {
                permissionLayout?.visibility = View.VISIBLE
                toolbarText?.visibility = View.INVISIBLE

            }
        } else {
            if (AnimationState.hasStoragePermission(requireContext())) {
                toolbarText?.visibility = View.VISIBLE
                // This branch never sets isRunning, so below API 30 each resume with permission
                // calls updateState again until another path sets the flag.
                if (!DataSelectionActivity.isRunning) {
                    permissionViewModel.updateState()

                    permissionLayout?.visibility = View.GONE
                }
            } else {
                permissionLayout?.visibility = View.VISIBLE
                toolbarText?.visibility = View.INVISIBLE
            }
        }
        // Bound to viewLifecycleOwner, so the callback is also removed when the view is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, backCallback)
        super.onResume()
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Only the select grid's layout manager is saved; onViewStateRestored reads back the same
        // key.
        val recyclerViewState = gridLayout.onSaveInstanceState()
        outState.putParcelable("recycler_view_state", recyclerViewState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val txtCount = view.findViewById<TextView>(R.id.txt_count)
        val grid = view.findViewById<RecyclerView>(R.id.grid)
        val selectGrid = view.findViewById<RecyclerView>(R.id.select_grid)
        val btn_label = view.findViewById<TextView>(R.id.btn_label)
        imageView = view.findViewById<ImageView>(R.id.icon_arrow)
        btnGrant = view.findViewById<ConstraintLayout>(R.id.btn_grant)
        permissionLayout = view.findViewById<LinearLayout>(R.id.permission_layout)
        constraintSelectAll = view.findViewById<ConstraintLayout>(R.id.constraint_select_all)


        // Throws if the host is not a DataSelectionActivity or has no toolbar_text view, because
        // the toolbar text lives in the activity's layout.
        toolbarText =
            (activity as? DataSelectionActivity)?.findViewById<TextView>(R.id.toolbar_text)!!
        val rootLayout = view.findViewById<ConstraintLayout>(R.id.fragment_root_layout)
        val bottomBar = view.findViewById<ConstraintLayout>(R.id.bottom_bar)

        val mediaRepository = MediaRepository(requireContext())
        val itemAnimator = ItemAnimator(requireContext())

        val interactor = EventLogger(1, mediaRepository, itemAnimator, false)

        // A new list model is made on each view creation, sharing the activity-scoped
        // SelectionViewModel; reading value here creates that model if needed.
        listViewModel = PickerViewModel(interactor, viewModelDelegate.value, 1)

        val activity = requireActivity()
        permissionViewModel =
            ViewModelProvider(activity).get(PermissionViewModel::class.java)




        // Observed with the view lifecycle, so each view creation adds a new observer and each
        // view destruction drops it.
        permissionViewModel.permissionState.observe(viewLifecycleOwner, FunctionObserver(ContactsCallback(this, 0), 5))

        // Selecting a TextView is what lets a marquee ellipsize scroll, when its layout sets one.
        btn_label.isSelected = true

        // Registration is allowed only until the fragment reaches STARTED, and onViewCreated comes
        // before that.
        permissionLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            TaskCallback(20,this,rootLayout)
        )


        // Without access, the whole content root is hidden along with the toolbar text, so only
        // the prompt remains visible.
        if (Build.VERSION.SDK_INT >= 30) {
            if (!Environment.isExternalStorageManager()) {
                permissionLayout?.visibility = View.VISIBLE
                rootLayout.visibility = View.GONE

                toolbarText?.visibility = View.INVISIBLE

            } else {

                permissionViewModel.updateState()
                // With access already present, loading starts at once on IO; API 30+ and older
                // versions start different jobs.
                CoroutineScope(Dispatchers.IO).launch { ReleaseSecondCoroutine(this@StoragePermissionFragment)() }
                permissionLayout?.visibility = View.GONE
            }
        } else {
            if (!AnimationState.hasStoragePermission(requireContext())) {
                permissionLayout?.visibility = View.VISIBLE
                rootLayout.visibility = View.GONE

                toolbarText?.visibility = View.INVISIBLE

            } else {
                permissionViewModel.updateState()
                CoroutineScope(Dispatchers.IO).launch {
                    ReleaseThirdCoroutine(
                        this@StoragePermissionFragment
                    )()
                }
                permissionLayout?.visibility = View.GONE
            }
        }

        ViewUtils.setOnClick(btnGrant, ClickAction(this, 25))

        val selectionCallback =
            VideoToggleListener(
                txtCount,
                btn_label,
                bottomBar,
                grid,
                this
            )

        // adapter drives grid; selectedItemAdapter drives selectGrid, with ContactsCallback kind 1
        // as its callback.
        adapter = ItemAdapter(selectionCallback)

        val selectedItemAdapter = ItemAdapter(ContactsCallback(this, 1))

        adapter!!.notifyDataSetChanged()
        grid.setAdapter(adapter)

        // One column in the default vertical orientation, so the select grid shows as a single
        // list.
        gridLayout = GridLayoutManager(requireActivity(), 1)

        selectGrid.layoutManager = gridLayout
        selectGrid.adapter = selectedItemAdapter

        // Each new job value goes to ListStateRenderer. It receives both grids, the root and
        // bottom bar, the count text, the label and selectedItemAdapter.
        listViewModel?.job?.observe(
            viewLifecycleOwner, FunctionObserver(
                ListStateRenderer(
                    selectGrid,
                    grid,
                    rootLayout,
                    bottomBar,
                    this,
                    txtCount,
                    selectedItemAdapter,
                    btn_label,
                ), 5
            )
        )

        // Select-all gets the same count, label, bar and grid views as the item callback, plus
        // selectedItemAdapter.
        constraintSelectAll.setOnClickListener(
            SelectAllListener(
                txtCount,
                btn_label,
                bottomBar,
                grid,
                selectedItemAdapter,
                this
            )
        )


        // Errors from the shared SelectionViewModel go to ContactsCallback kind 2, only while this
        // view is alive.
        viewModelDelegate.value.errorData.observe(viewLifecycleOwner, FunctionObserver(ContactsCallback(this, 2), 5))
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // This is null on first creation. gridLayout is already set here, because onViewCreated
        // runs before view state is restored.
        val parcelable = savedInstanceState?.getParcelable<Parcelable>("recycler_view_state")
        if (parcelable != null) {
            gridLayout.onRestoreInstanceState(parcelable)
        }
    }

}
