package com.example.smartswitchaws.view.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResult
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import ads.BannerAdManager
import app.adapter.PageAdapter
import app.adapter.PageItem
import app.backup.AnimationState
import app.backup.bindClickListener
import app.backup.contactsBackupFile
import app.common.ToastHelper
import app.databinding.DataSelectionBinding
import app.home.actions.IconBindListener
import app.home.actions.UiActionHandler
import app.listeners.ActivityHost
import app.listeners.DataSelectionInitializer
import app.listeners.DataSelectionInsetsListener
import app.listeners.DataSelectionOpenCoroutine
import app.listeners.DataSelectionViewModelProvider
import app.media.ContactSelectionState
import app.media.ContactsFragment
import app.media.ImagePickerFragment
import app.media.SelectionAdapterState
import app.media.StoragePermissionFragment
import app.media.VideoPickerFragment
import app.models.TransferFile
import app.transfer.FileModel
import app.transfer.SelectionViewModel
import com.example.smartswitchaws.R
import com.example.smartswitchaws.app.App
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The data selection screen: six tabbed pages (images, music, videos, documents, contacts list,
 * contacts picker, the same pages DataSelectionFragment shows) feed one activity-scoped
 * [SelectionViewModel]; the share button sends what was picked.
 *
 * Extras: `category` (the page to open on), `remote_transfer` (send through the cloud: the files
 * are zipped and uploaded by ZipActivity) and `cloud_storage_transfer` (save them to the cloud
 * vault after a confirmation). Without either flag the send is local: the picked files are saved
 * as the `dataList` the transfer screens read and the connection screen opens as sender.
 */
class DataSelectionActivity : ActivityHost() {

    /** The screen's views, inflated once by DataSelectionInitializer kind 0. */
    val binding: DataSelectionBinding by lazy {
        // Built on first read; onCreate reads it before setContentView, so the pages and the tab
        // helpers all share this one instance.
        DataSelectionInitializer(this, 0).invoke() as DataSelectionBinding
    }

    /** The same binding, under the call form the tab helpers use. */
    fun binding(): DataSelectionBinding = binding

    /** Opened from the cloud vault (`cloud_storage_transfer`): sending asks to confirm the upload. */
    var isCloudUpload: Boolean = false

    /** Opened for a remote transfer (`remote_transfer`): sending zips and uploads the files. */
    var isOnlineMode: Boolean = false

    /** The files of a local send, as they are saved under `dataList`; rebuilt on every send. */
    val localSelection = ArrayList<TransferFile>()

    /** What the six pages picked; shared with them through the activity's view-model store. */
    private val selectionViewModel = ViewModelLazy(
        SelectionViewModel::class,
        DataSelectionViewModelProvider(this, 1) as () -> ViewModelStore,
        DataSelectionViewModelProvider(this, 0) as () -> ViewModelProvider.Factory,
        DataSelectionViewModelProvider(this, 2) as () -> CreationExtras
    )

    /**
     * Set by setUpPages during onCreate; reading it before then throws.
     */
    private lateinit var pageAdapter: PageAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnimationState.applySystemBarColors(this, R.color.white, R.color.white, true)
        // Missing extras fall back to false, false and page 0: a local send that opens on the
        // first page.
        isOnlineMode = intent.getBooleanExtra("remote_transfer", false)
        isCloudUpload = intent.getBooleanExtra("cloud_storage_transfer", false)
        val category = intent.getIntExtra("category", 0)
        // A new screen: the pages refresh their lists once storage access is known again.
        isRunning = false

        // Edge-to-edge is turned on before the content is set; the insets listener then keeps the
        // content clear of the bars.
        enableEdgeToEdge()
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, DataSelectionInsetsListener(this))

        binding.toolbarTitle.text = getString(R.string.select_data_to_send)
        binding.closeImage.setOnClickListener { onBackPressedDispatcher.onBackPressed() }

        setUpPages(category)

        // Both share buttons (the bottom bar one and the floating one the video page uses) send.
        findViewById<View>(R.id.btnShareText)?.bindClickListener { send() }
        // findViewById returns null when the layout has no such id; the ?. then leaves that button
        // unbound instead of throwing.
        findViewById<View>(R.id.floatingShareButton)?.bindClickListener { send() }

        selectionViewModel.value.resultData.observe(this, Observer { value ->
            val count = (value as? Collection<*>)?.size ?: 0
            binding.countText.text = count.toString()
        })

        showBanner()
    }

    override fun onResume() {
        super.onResume()
        // Access may have been granted in the settings from any page; the strip follows it.
        DataSelectionInsetsListener(this).onActivityResult(ActivityResult(Activity.RESULT_OK, null))
    }

    override fun onDestroy() {
        // Cleared before super so the flag is already false when the next screen opens.
        isRunning = false
        super.onDestroy()
    }

    /**
     * The pager with its six pages, the tab strip above it (each tab opens its page; the page
     * change restyles the strip through UiActionHandler kind 4) and the hidden TabLayout the
     * mediator keeps in step. Opens on [category] when it names a page, else on the first.
     */
    private fun setUpPages(category: Int) {
        // The order of adding is the page index: `category` and the six tab views below both count
        // by it, so reordering pages changes both.
        pageAdapter = PageAdapter(this, supportFragmentManager, lifecycle)
        pageAdapter.items.add(PageItem(getString(R.string.images), ImagePickerFragment::class.java.name))
        pageAdapter.items.add(PageItem(getString(R.string.music), StoragePermissionFragment::class.java.name))
        pageAdapter.items.add(PageItem(getString(R.string.videos), VideoPickerFragment::class.java.name))
        pageAdapter.items.add(PageItem(getString(R.string.app), SelectionAdapterState::class.java.name))
        pageAdapter.items.add(PageItem(getString(R.string.contacts), ContactSelectionState::class.java.name))
        pageAdapter.items.add(PageItem(getString(R.string.file), ContactsFragment::class.java.name))

        val labels = listOf(
            binding.firstTabLabel, binding.secondTabLabel, binding.thirdTabLabel,
            binding.fourthTabLabel, binding.fifthTabLabel, binding.sixthTabLabel
        )
        val tabs = listOf(
            binding.firstTabLayout, binding.secondTabLayout, binding.thirdTabLayout,
            binding.fourthTabLayout, binding.fifthTabLayout, binding.sixthTabLayout
        )
        for (position in tabs.indices) {
            // One label and one tab view per page; a seventh page would also need a seventh tab
            // view here.
            labels[position].text = pageAdapter.getPageItem(position).title
            // Each listener keeps its own loop position, so tab 3 always opens page 3.
            tabs[position].setOnClickListener { binding.viewPager.currentItem = position }
        }

        binding.viewPager.adapter = pageAdapter
        // Every page stays alive, so switching tabs keeps each page's list and check marks.
        binding.viewPager.offscreenPageLimit = pageAdapter.items.size - 1
        binding.viewPager.registerOnPageChangeCallback(UiActionHandler(this, 4))
        TabLayoutMediator(binding.tabLayout, binding.viewPager, IconBindListener(pageAdapter, 1)).attach()

        // Only 0 to 5 name a page; -1 or 7, for example, opens page 0.
        val start = if (category in 0 until pageAdapter.itemCount) category else 0
        // False jumps straight to the page without sliding past the ones in between.
        binding.viewPager.setCurrentItem(start, false)
    }

    /** The banner below the pages; hidden when ads are off or there is no network. */
    private fun showBanner() {
        // All three must hold; if any fails, the container is removed from the layout.
        if (App.adsEnabled && AnimationState.canShowAds(this) && AnimationState.isNetworkAvailable(this)) {
            BannerAdManager.loadAd(this, binding.adContainer, null, "data_selection")
        } else {
            binding.adContainer.visibility = View.GONE
        }
    }

    /** The share buttons: DataSelectionInitializer's send step picks the route by mode. */
    private fun send() {
        // Collected before the send step runs, so the confirmation already finds the list filled.
        if (isCloudUpload) {
            // The confirmation screen uploads what is collected here, from an empty list like
            // the remote send.
            AnimationState.cloudSelection.clear()
            collectForUpload(snapshot())
        }
        DataSelectionInitializer(this, 1).invoke()
    }

    /** The picked items, copied under the list's lock. */
    private fun snapshot(): List<FileModel> {
        val files = selectionViewModel.value.selectedFiles
        // The loop works on this copy, so changes the pages make afterwards do not alter the
        // current send.
        return synchronized(files) { ArrayList(files) }
    }

    /**
     * Local send (on a worker thread, from DataSelectionInitializer): the picked items become
     * [localSelection], saved as the `dataList` of QuabeBexAwsPref, and the connection screen
     * opens as sender. With nothing picked it says "Select item" and stays.
     */
    suspend fun loadLocalSelection() {
        for (item in snapshot()) {
            Log.e("TESTTAG", "startShareData file: ${item.name} ${item.type} ${item.path} ${item.size}")
            localSelection.add(TransferFile(item.name, item.path, item.type, item.size))
        }
        // The toast, the preference write and startActivity run on the main thread.
        withContext(Dispatchers.Main) {
            if (localSelection.isEmpty()) {
                ToastHelper.show(this@DataSelectionActivity, "Select item")
                // Leaves only the withContext block: nothing is saved and no screen opens.
                return@withContext
            }
            // apply() updates the in-memory preferences at once and writes to disk later, so the
            // next screen already reads the new list.
            getSharedPreferences("QuabeBexAwsPref", Context.MODE_PRIVATE).edit()
                .putString("dataList", Gson().toJson(localSelection))
                .apply()
            startActivity(
                Intent(this@DataSelectionActivity, ActivitySelectConnection::class.java)
                    .putExtra("user", "sender")
            )
        }
    }

    /**
     * Remote send (on a worker thread, from DataSelectionInitializer, which emptied the cloud
     * selection first): the picked files go into AnimationState's selection for ZipActivity, the
     * picked contacts into the contacts backup zipped with them; then DataSelectionOpenCoroutine
     * opens the zip screen, or says "Select Files to Upload" when nothing was picked.
     */
    suspend fun loadCloudSelection() {
        collectForUpload(snapshot())
        withContext(Dispatchers.Main) {
            // Runs on the main thread, after the selection has been filled.
            DataSelectionOpenCoroutine(this@DataSelectionActivity, null).invokeSuspend(Unit)
        }
    }

    /**
     * Puts [picked] where the upload reads it: files into AnimationState.cloudSelection (once
     * each), contacts ("contacts" items, their number in the path) into [contactsBackupFile] as a
     * JSON list of "name\nnumber" lines. A backup left from an earlier send is removed when no
     * contact is picked now. Contacts alone make no upload: the zip screen opens only for files.
     */
    private fun collectForUpload(picked: List<FileModel>) {
        val contacts = ArrayList<String>()
        // Checking and adding happen under the selection's lock, so the contains test and the add
        // count as one step.
        synchronized(AnimationState.cloudSelection) {
            for (item in picked) {
                if (item.type == "contacts") {
                    // A contact's number is carried in its path; for example, "Ann" with path
                    // "555" becomes "Ann\n555".
                    contacts.add(item.name + "\n" + item.path)
                } else {
                    val file = File(item.path)
                    // Missing files are skipped without notice. File equality compares paths, so a
                    // path picked twice is added once.
                    if (file.exists() && !AnimationState.cloudSelection.contains(file)) {
                        AnimationState.cloudSelection.add(file)
                    }
                }
            }
        }
        // A failed write or delete is only logged; the send goes on without the contacts backup.
        try {
            // Removes a backup left by an earlier send, so contacts that are no longer picked are
            // not uploaded.
            if (contacts.isEmpty()) {
                if (contactsBackupFile.exists()) {
                    contactsBackupFile.delete()
                }
            } else {
                // The zip step adds the backup to the files itself, so it is not listed here.
                contactsBackupFile.writeText(Gson().toJson(contacts))
            }
        } catch (e: Exception) {
            Log.e("TESTTAG", "contacts backup: ${e.message}")
        }
    }

    companion object {
        /**
         * Set once a page has refreshed its lists after storage access was granted, so the other
         * pages do not repeat it; cleared when the screen opens and when it closes.
         */
        @JvmField
        var isRunning: Boolean = false
    }
}
