/*
 * Lets the user pick which kinds of data to transfer. onCreateView inflates the layout and hides
 * five views that belong to the host activity. onViewCreated reads the arguments, sets the title,
 * styles the system bars, wires the category rows, and builds a six-page ViewPager with tabs. It
 * also observes SelectionViewModel's resultData. The back callback is added in onResume and
 * removed in onPause, so it only handles back presses while the fragment is resumed. Picked
 * entries collect in selectedItems, and fileModels exposes the FileModel entries among them.
 */
package com.example.smartswitchaws.fragments

import androidx.lifecycle.ViewModelProvider

import androidx.lifecycle.ViewModelLazy

import databinding.DataSelectionBinding

import app.home.actions.ActivityViewModelProvider
import app.home.actions.DataSelectionClickListener
import app.home.actions.FunctionObserver
import app.home.actions.IconBindListener
import app.home.actions.NavigationBackCallback
import app.home.actions.UiActionHandler

import S.A0_2
import S.B0_2
import S.z0_2

import app.backup.bindClickListener

import app.adapter.PageAdapter
import app.adapter.PageItem

import app.callbacks.Consumer2

import androidx.core.view.SoftwareKeyboardControllerCompat

import app.media.ContactSelectionState
import app.media.ContactsFragment
import app.media.ImagePickerFragment
import app.media.SelectionAdapterState
import app.media.StoragePermissionFragment
import app.media.VideoPickerFragment

import app.quabebex.lambdas.SwitchLambda

import app.transfer.SelectionViewModel
import app.transfer.FileModel
import app.models.TransferFile
import app.transfer.DocumentScanViewModel as TransferViewModel

import androidx.core.content.ContextCompat


import com.google.android.material.tabs.TabLayoutMediator

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toolbar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.example.smartswitchaws.R

class DataSelectionFragment : Fragment() {
    lateinit var preferences: SharedPreferences
    lateinit var binding: DataSelectionBinding

    /** The binding, in the call form the pager's page callback uses (as HomeFragment has it). */
    fun binding(): DataSelectionBinding = binding
    /**
     * These hold views from the host activity's layout, not this fragment's, and are assigned in
     * onCreateView.
     */
    lateinit var bottom_nav : ConstraintLayout
    lateinit var historyCons : ConstraintLayout
    lateinit var bannerFrame : FrameLayout
    lateinit var toolBar : Toolbar
    var fromBooleanArgument: Boolean = false
    lateinit var imageScan : ImageView
    val items = ArrayList<Any>()
    var selectedItems= ArrayList<Any>()

    /** The files picked on the screen (selectedItems, which follows the selection's result). */
    val fileModels: List<FileModel>
        get() = selectedItems.filterIsInstance<FileModel>()

    /** The picked files as the send step saves them ("dataList") for the connection screen. */
    val transferFiles = ArrayList<TransferFile>()

    /** The app's preferences the send step writes to ([preferences]). */
    val sharedPreferences: SharedPreferences
        get() = preferences
    /**
     * ViewModelLazy resolves nothing until value is first read, which happens in onViewCreated
     * after attachment. The store, extras and factory come from ActivityViewModelProvider lambdas
     * with codes 0, 1 and 2.
     */
    val viewModel =  ViewModelLazy(SelectionViewModel::class, ActivityViewModelProvider(this, 0) as () -> androidx.lifecycle.ViewModelStore, ActivityViewModelProvider(this, 2) as () -> androidx.lifecycle.ViewModelProvider.Factory, ActivityViewModelProvider(this, 1) as () -> androidx.lifecycle.viewmodel.CreationExtras)

    init {
        ImagePickerFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?

    ): View {
        // The view is inflated with attachToRoot false, because the fragment manager attaches the
        // returned root to the container itself.
        binding = DataSelectionBinding.bind(inflater.inflate(R.layout.fragment_data_selection, container, false))
        // Each lookup ends in !!, so a detached fragment or a host layout without the id throws a
        // NullPointerException here.
        toolBar = activity?.findViewById<Toolbar>(R.id.toolBar)!!
        historyCons = activity?.findViewById<ConstraintLayout>(R.id.historyToggle)!!
        bottom_nav = activity?.findViewById<ConstraintLayout>(R.id.bottomNav)!!
        imageScan = activity?.findViewById<ImageView>(R.id.imageScan)!!
        bannerFrame = activity?.findViewById<FrameLayout>(R.id.bannerLayout)!!
        // This fragment hides these views and never makes them visible again itself.
        imageScan.visibility = View.GONE
        toolBar.visibility = View.GONE
        bottom_nav.visibility = View.GONE
        historyCons.visibility = View.GONE
        bannerFrame.visibility = View.GONE
        return binding.root
    }
    override fun onPause() {
        super.onPause()
        Log.e("TESTTAG", "onPause: of DataSelectionFragment", )
        // Removing the callback on pause, and adding it again on resume, keeps exactly one
        // registration while resumed.
        onBackCallback.remove()
        toolBar.visibility = View.GONE

    }
    override fun onResume() {
        super.onResume()
        Log.e("TESTTAG", "onResume: of DataSelectionFragment", )
        // Tying the callback to viewLifecycleOwner also removes it when the view is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, onBackCallback)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The TransferViewModel is created or reused in the activity's store, so it outlives this
        // fragment; the instance is not kept here.
        val it = ViewModelProvider(requireActivity())
        it.get(TransferViewModel::class.java)
        // The elvis covers a null arguments bundle; a bundle without the key returns the false
        // default.
        fromBooleanArgument = arguments?.getBoolean("booleanArgument", false) ?: false
        // A missing arguments bundle or "category" key yields 0.
        val category=arguments?.getInt("category") ?: 0
        // The posted runnable runs only after onViewCreated returns, by which time the pager
        // adapter set below is attached.
        Handler(Looper.getMainLooper()).post(CategoryPageRunnable(this, category, 1))
        try {
            // true gives the receive title and false the send title; an exception from either
            // branch is swallowed.
            if (fromBooleanArgument)
                binding.titleText.text = getString(R.string.select_data_to_receive)
            else
                binding.titleText.text = getString(R.string.select_data_to_send)

        }catch (e:Exception){}

        try {
            requireActivity().window.let { window ->
                window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                // Assigning systemUiVisibility replaces every earlier flag, leaving only the light
                // navigation bar flag set.
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                window.statusBarColor = ContextCompat.getColor(requireContext(), R.color.bluish_purple)
                // insets controller matching the running API level
                val insetsController = when {
                    android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.VANILLA_ICE_CREAM ->
                        B0_2(window, SoftwareKeyboardControllerCompat(window.decorView), 1)

                    android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R ->
                        z0_2(window, SoftwareKeyboardControllerCompat(window.decorView), 1)

                    android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O ->
                        A0_2(window, SoftwareKeyboardControllerCompat(window.decorView), 0)

                    else -> z0_2(window, SoftwareKeyboardControllerCompat(window.decorView), 0)
                }
                insetsController.S(true)

            }
        }
        catch (e: Exception) {

        }
        // Each category row gets its own listener code (images 2, videos 3, audio 4, files 5, apps
        // 6, contacts 0), and the back image uses 1.
        binding.imagesLayout.setOnClickListener(DataSelectionClickListener(this, 2))
        binding.videosLayout.setOnClickListener(DataSelectionClickListener(this, 3))
        binding.audioLayout.setOnClickListener(DataSelectionClickListener(this, 4))
        binding.filesLayout.setOnClickListener(DataSelectionClickListener(this, 5))
        binding.appsLayout.setOnClickListener(DataSelectionClickListener(this, 6))
        binding.contactsLayout.setOnClickListener(DataSelectionClickListener(this, 0))
        // preferences is lateinit and only assigned here, so reading it or sharedPreferences
        // before onViewCreated throws UninitializedPropertyAccessException.
        preferences = requireContext().getSharedPreferences("QuabeBexAwsPref", Context.MODE_PRIVATE)
        binding.backImage.setOnClickListener(DataSelectionClickListener(this, 1))

        // Pages are added in tab order, so index 0 is images through index 5 file, and the page
        // callbacks and tab mediator see these indices.
        val adapter = PageAdapter(requireContext(), childFragmentManager, lifecycle)
        adapter.items.add(PageItem(getString(R.string.images), ImagePickerFragment::class.java.name))
        adapter.items.add(PageItem(getString(R.string.music), StoragePermissionFragment::class.java.name))
        adapter.items.add(PageItem(getString(R.string.videos), VideoPickerFragment::class.java.name))
        adapter.items.add(PageItem(getString(R.string.app), SelectionAdapterState::class.java.name))
        adapter.items.add(PageItem(getString(R.string.contacts), ContactSelectionState::class.java.name))
        adapter.items.add(PageItem(getString(R.string.file),ContactsFragment::class.java.name))
        binding.viewPager.isUserInputEnabled = true

        binding.viewPager.adapter = adapter
        // With six pages the limit is 5, which keeps every page alive once created, so switching
        // tabs does not rebuild them.
        binding.viewPager.offscreenPageLimit = adapter.items.size - 1
        binding.viewPager.registerOnPageChangeCallback(UiActionHandler(this, 0))
        TabLayoutMediator(binding.tabLayout, binding.viewPager, IconBindListener(adapter, 0)).attach()

        (viewModel.value as SelectionViewModel).resultData.observe(viewLifecycleOwner, FunctionObserver(Consumer2(this, 2), 0))

        bindClickListener(binding.optionText, SwitchLambda(this, 3))
    }

    /**
     * The callback is created with the fragment, so it already exists when onResume first adds it.
     */
    val onBackCallback = NavigationBackCallback(this, 0)

}
