package com.example.smartswitchaws.view.activities

import ads.BannerAdManager
import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import app.backup.AnalyticsKeys
import app.backup.AnimationState
import app.databinding.PhoneCloneBinding
import app.listeners.CloneAppsLoader
import app.listeners.CloneMediaScanner
import app.listeners.ContactListLoader
import app.listeners.PhoneCloneHistorySaver
import app.listeners.PhoneCloneActionCallback
import app.listeners.PhoneCloneCallback
import app.listeners.PhoneCloneDialogClickListener
import app.listeners.PhoneCloneListener
import app.listeners.PhoneClonePermissionClickListener
import app.listeners.PhoneCloneUpdater
import app.listeners.ActivityHost
import app.listeners.ScreenTimer
import app.listeners.UpdateSendButtonText
import app.models.TransferFile
import app.transfer.DocumentScanViewModel
import app.transfer.FileModel
import app.util.DateUtils
import app.util.EventLogger
import app.utils.formatSize
import com.example.smartswitchaws.R
import com.example.smartswitchaws.app.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit

/**
 * Phone clone, sending side: reads this phone's photos, videos, music, documents, installed apps
 * and contacts, shows each category with its count and size, and lets the user pick whole
 * categories. Contacts are a premium part, unlocked by premium or for a while by a rewarded ad.
 * Send saves the chosen items as the "dataList" (FileSendCoroutine) and opens the connection
 * screen as phone_clone_sender. The loaders and row updates are the app.listeners PhoneClone*
 * classes; [viewModel] keeps what was read.
 */
class PhoneCloneActivity : ActivityHost() {

    lateinit var binding: PhoneCloneBinding

    lateinit var viewModel: DocumentScanViewModel

    /** Contacts are unlocked by a watched ad (until pcRewardExpiryTime). */
    var isPcRewarded: Boolean = false

    /** Asks for all-files access (Android 11+); its result goes to PhoneCloneListener. */
    lateinit var manageAllFilesPermissionLauncher: ActivityResultLauncher<Intent>

    /** Explains the contacts permission before asking (PhoneClonePermissionClickListener kind 1). */
    lateinit var contactPremDialog: Dialog

    /** QuabeBexAwsPref, where FileSendCoroutine saves the dataList. */
    lateinit var sharedPreferences: SharedPreferences

    /** What is about to be sent, as saved in the dataList. */
    val pendingFiles: MutableList<TransferFile> = ArrayList()

    /** The contacts read so far. */
    val scannedItems: List<FileModel>
        get() = viewModel.otherModels

    /** Size in bytes of each item read, by path, for the selected size. */
    private val itemBytes = HashMap<String, Long>()
    private var loading = false
    private var mediaDone = false
    private var appsDone = false
    private var contactsDone = false
    private var rewardTimer: ScreenTimer? = null
    private var rewardDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = PhoneCloneBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val listener = PhoneCloneListener(this)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, listener)
        manageAllFilesPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult(), listener)
        sharedPreferences = getSharedPreferences("QuabeBexAwsPref", Context.MODE_PRIVATE)
        viewModel = ViewModelProvider(
            app.listeners.PhoneCloneViewModelProvider(this, 1).invoke() as ViewModelStore,
            app.listeners.PhoneCloneViewModelProvider(this, 0).invoke() as ViewModelProvider.Factory,
            app.listeners.PhoneCloneViewModelProvider(this, 2).invoke() as CreationExtras
        )[DocumentScanViewModel::class.java]

        EventLogger(this, 25).logEvent(AnalyticsKeys.PHONE_CLONE_OPENED, "true")

        binding.backButton.setOnClickListener(PhoneClonePermissionClickListener(this, 2))
        binding.storageAllowButton.setOnClickListener { PhoneCloneActionCallback(this, 2).invoke() }
        binding.contactsAllowButton.setOnClickListener(PhoneClonePermissionClickListener(this, 1))
        binding.contacts.setOnClickListener { PhoneCloneActionCallback(this, 0).invoke() }
        binding.messages.setOnClickListener { PhoneCloneActionCallback(this, 3).invoke() }
        binding.audios.setOnClickListener { PhoneCloneActionCallback(this, 4).invoke() }
        binding.videos.setOnClickListener { PhoneCloneActionCallback(this, 5).invoke() }
        binding.selectedBtn.setOnClickListener { PhoneCloneActionCallback(this, 6).invoke() }
        binding.appsToggle.setOnClickListener { toggleApps() }
        binding.contactsRewardButton.setOnClickListener { PhoneCloneActionCallback(this, 1).invoke() }
        binding.rewardButton.setOnClickListener { PhoneCloneActionCallback(this, 1).invoke() }
        binding.sendButton.setOnClickListener { sendSelection() }

        isPcRewarded = getSharedPreferences("my_prefs", Context.MODE_PRIVATE).getBoolean("isPCRewarded", false)
        checkRewardExpiry()
        binding.rewardLayout.visibility = if (isPremium() || isPcRewarded) View.GONE else View.VISIBLE

        showContentState()
        if (hasStoragePermission()) {
            stopShimmerLoaders()
            observeViewModel()
        } else {
            binding.loadingView.visibility = View.GONE
        }
        loadBannerAd()
    }

    private fun isPremium(): Boolean =
        getSharedPreferences("my_prefs", Context.MODE_PRIVATE).getBoolean("is_premium", false)

    fun hasStoragePermission(): Boolean = AnimationState.hasStoragePermission(this)

    fun hasContactsPermission(): Boolean =
        ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED

    /** All-files access from Android 11, else the storage permissions (request 100). */
    fun requestStoragePermission() {
        PhoneClonePermissionClickListener(this, 0).onClick(binding.storageAllowButton)
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == STORAGE_REQUEST) {
            if (hasStoragePermission()) {
                EventLogger(this, 25).logEvent(AnalyticsKeys.STORAGE_PERMISSION_GRANTED, "true ")
                reloadItems()
            } else {
                enableNextButton()
            }
        }
    }

    /** The storage prompt while storage is closed, the categories once it is open. */
    fun showContentState() {
        val storage = hasStoragePermission()
        binding.permissionLayout.visibility = if (storage) View.GONE else View.VISIBLE
        binding.contentGroup.visibility = if (storage) View.VISIBLE else View.INVISIBLE
        binding.fileListLayout.visibility = if (storage && !hasContactsPermission()) View.VISIBLE else View.GONE
    }

    /** The whole-screen loading placeholder makes way for the category rows. */
    fun stopShimmerLoaders() {
        binding.loadingAnimation.stopShimmer()
        binding.loadingView.visibility = View.GONE
    }

    /** Follows the contacts read, and starts reading the phone. */
    fun observeViewModel() {
        viewModel.doneData.removeObservers(this)
        viewModel.doneData.observe(this) { contacts -> PhoneCloneCallback(this, 6).invoke(contacts) }
        loadItems()
    }

    /** Storage is still closed: the prompt stays, ready to ask again. */
    fun enableNextButton() {
        binding.permissionLayout.visibility = View.VISIBLE
        binding.storageAllowButton.isEnabled = true
        AnimationState.showToast(this, getString(R.string.clone_storage_needed), R.drawable.ic_toast_warning)
    }

    /** Storage became readable: reads the phone (again). */
    fun reloadItems() {
        showContentState()
        stopShimmerLoaders()
        observeViewModel()
    }

    /** Reads every category once: media and contacts need their permissions, apps do not. */
    fun loadItems() {
        showContentState()
        if (loading) return
        loading = true
        mediaDone = false
        appsDone = false
        contactsDone = false
        binding.ivClone.visibility = View.VISIBLE
        binding.strokBar.visibility = View.VISIBLE
        lifecycleScope.launch(Dispatchers.IO) {
            if (hasStoragePermission()) CloneMediaScanner(this@PhoneCloneActivity).scan()
            withContext(Dispatchers.Main) {
                mediaDone = true
                onLoadingCompleted()
            }
        }
        lifecycleScope.launch(Dispatchers.IO) {
            viewModel.scanResults.clear()
            viewModel.wordCount = 0
            CloneAppsLoader(this@PhoneCloneActivity).load()
            withContext(Dispatchers.Main) {
                appsDone = true
                onLoadingCompleted()
            }
        }
        lifecycleScope.launch(Dispatchers.IO) {
            ContactListLoader(this@PhoneCloneActivity).load()
            withContext(Dispatchers.Main) {
                contactsDone = true
                refreshContactsRow()
                onLoadingCompleted()
            }
        }
    }

    /** A category was read: rows show up, and once all are read the reading marks go. */
    fun onLoadingCompleted() {
        binding.loadingView.visibility = View.GONE
        if (hasStoragePermission()) binding.contentGroup.visibility = View.VISIBLE
        if (mediaDone && appsDone && contactsDone) {
            loading = false
            binding.ivClone.visibility = View.GONE
            binding.strokBar.visibility = View.GONE
            binding.btnShare.visibility = View.VISIBLE
            binding.selectionView.visibility = View.VISIBLE
            binding.sendButton.visibility = View.VISIBLE
            // An unlock asked for while the phone was still being read (PhoneCloneActionCallback
            // kind 1 waits for ivClone to go) takes effect now.
            if (viewModel.otherModels.isNotEmpty() && hasContactsPermission() && (isPremium() || isPcRewarded)) {
                proceedToClone()
            }
        }
        updateSelectionUi()
    }

    /** Without the contacts permission (or contacts) the row says so and cannot be picked. */
    private fun refreshContactsRow() {
        binding.ivSwitchLoading.visibility = View.GONE
        if (!hasContactsPermission()) {
            binding.contactsLoader.stopShimmer()
            binding.contactsLoader.visibility = View.GONE
            binding.contactsContainer.visibility = View.INVISIBLE
            binding.contactsEmptyView.visibility = View.VISIBLE
            binding.contactsEmptyView.setText(R.string.clone_contacts_permission)
            binding.contactsEmptyView.setOnClickListener(PhoneClonePermissionClickListener(this, 1))
        } else if (viewModel.otherModels.isEmpty()) {
            binding.contactsLoader.visibility = View.GONE
            binding.contactsEmptyView.visibility = View.GONE
            binding.rewardContainer.visibility = View.GONE
            binding.contactsContainer.visibility = View.VISIBLE
            binding.contactsTitle.setText(R.string.clone_no_contacts)
            binding.contacts.isEnabled = false
        } else {
            binding.contacts.isEnabled = true
        }
    }

    /** Contacts may be cloned (premium or rewarded): the lock gives way to the contacts row. */
    fun proceedToClone() {
        binding.rewardContainer.visibility = View.GONE
        binding.rewardLayout.visibility = View.GONE
        binding.contactsEmptyView.visibility = View.INVISIBLE
        binding.contactsContainer.visibility = View.VISIBLE
    }

    /** Contacts are locked: offers a rewarded ad, or premium. */
    fun handleDeniedPermission() {
        val dialog = rewardDialog ?: Dialog(this).also { created ->
            created.requestWindowFeature(Window.FEATURE_NO_TITLE)
            created.setContentView(R.layout.dialog_clone_reward)
            created.window?.setBackgroundDrawableResource(android.R.color.transparent)
            created.findViewById<TextView>(R.id.cloneWatchAdButton).setOnClickListener(PhoneCloneDialogClickListener(this, created, 0))
            created.findViewById<TextView>(R.id.clonePremiumButton).setOnClickListener(PhoneCloneDialogClickListener(this, created, 1))
            created.findViewById<ImageView>(R.id.cloneRewardClose).setOnClickListener { created.dismiss() }
            rewardDialog = created
        }
        if (!dialog.isShowing && !isFinishing) dialog.show()
    }

    /**
     * The reward ended: contacts leave the selection and their toggle is cleared (the locked row
     * is shown by PhoneCloneUpdater kind 0 / ScreenTimer kind 1).
     */
    fun toggleSelection() {
        rewardTimer = null
        getSharedPreferences("my_prefs", Context.MODE_PRIVATE).edit().putBoolean("isPCRewarded", false).apply()
        if (isPremium()) return
        binding.contacts.isSelected = false
        binding.contacts.setImageResource(R.drawable.ic_uncheck)
        synchronized(sharedItems) {
            sharedItems.removeAll(viewModel.otherModels.toSet())
        }
        binding.rewardLayout.visibility = View.VISIBLE
        updateSelectionUi()
    }

    /** Starts the countdown of an unlocked reward, or ends a reward whose time is up. */
    fun checkRewardExpiry() {
        val prefs = getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
        val expiry = prefs.getString("pcRewardExpiryTime", "") ?: ""
        if (expiry.isEmpty()) {
            isPcRewarded = false
            return
        }
        val expiryTime = try {
            LocalDateTime.parse(expiry, DateUtils.dateTimeFormatter())
        } catch (e: Exception) {
            null
        }
        val now = LocalDateTime.now()
        if (expiryTime == null || !now.isBefore(expiryTime)) {
            isPcRewarded = false
            prefs.edit().putBoolean("isPCRewarded", false).apply()
            binding.llCounter.visibility = View.GONE
            binding.logo.visibility = View.VISIBLE
            return
        }
        if (!prefs.getBoolean("isPCRewarded", false)) return
        isPcRewarded = true
        binding.logo.visibility = View.GONE
        binding.llCounter.visibility = View.VISIBLE
        binding.tvCounter.visibility = View.VISIBLE
        binding.ssDialog.visibility = View.VISIBLE
        binding.rewardDialog.visibility = View.VISIBLE
        rewardTimer?.cancel()
        rewardTimer = ScreenTimer(1, ChronoUnit.MILLIS.between(now, expiryTime), this).also { it.start() }
    }

    /** Send label, count and selected size follow the selection. */
    fun updateSelectionUi() {
        UpdateSendButtonText(this).execute()
        val count = synchronized(sharedItems) { sharedItems.distinct().size }
        binding.sharedContacts.text = if (count == 0) getString(R.string.clone_nothing_selected)
        else getString(R.string.clone_selected_count, count)
        binding.sendButton.isEnabled = count > 0
        binding.sendButton.alpha = if (count > 0) 1f else 0.5f
        updateSelectedSize()
    }

    /** The total size of what is selected. */
    fun updateSelectedSize() {
        val total = synchronized(sharedItems) { sharedItems.distinct().sumOf { itemBytes[it.path] ?: 0L } }
        binding.selectedSizeText.text = formatSize(total)
    }

    /** Remembers the size of an item read, for [updateSelectedSize]. */
    fun rememberSize(path: String, bytes: Long) {
        itemBytes[path] = bytes
    }

    /** The apps toggle: every installed app joins or leaves the selection. */
    private fun toggleApps() {
        val toggle = binding.appsToggle
        toggle.isSelected = !toggle.isSelected
        toggle.setImageResource(if (toggle.isSelected) R.drawable.ic_checked else R.drawable.ic_uncheck)
        synchronized(sharedItems) {
            if (toggle.isSelected) sharedItems.addAll(viewModel.apps) else sharedItems.removeAll(viewModel.apps.toSet())
        }
        updateSelectionUi()
    }

    /**
     * The chosen items become the transfer list: PhoneCloneHistorySaver fills it, writes the clone
     * history book, and CloneHistoryTask hands it to FileSendCoroutine, which saves it and moves on.
     */
    private fun sendSelection() {
        synchronized(pendingFiles) { pendingFiles.clear() }
        lifecycleScope.launch(Dispatchers.IO) { PhoneCloneHistorySaver(this@PhoneCloneActivity).save() }
    }

    /** A banner under the selection unless the user is premium or rewarded. */
    fun loadBannerAd() {
        if (!App.adsEnabled || !AnimationState.canShowAds(this)) {
            binding.adContainer.visibility = View.GONE
            return
        }
        BannerAdManager.loadAd(this, binding.adContainer, null, "phone_clone")
    }

    override fun onDestroy() {
        rewardTimer?.cancel()
        rewardDialog?.let { if (it.isShowing) it.dismiss() }
        if (this::contactPremDialog.isInitialized && contactPremDialog.isShowing) contactPremDialog.dismiss()
        super.onDestroy()
    }

    companion object {
        private const val STORAGE_REQUEST = 100

        /** The items chosen to clone. */
        @JvmField
        val sharedItems = ArrayList<FileModel>()

        /** Items picked one by one (the label helpers count them). */
        @JvmField
        val selectedItems = ArrayList<FileModel>()

        /** Files picked one by one for the clone (SelectedFilesRemover). */
        @JvmField
        val cloneSelectedFiles = ArrayList<FileModel>()
    }
}
