/*
 * Shows the device's phone contacts as a selectable list and copies each pick into an
 * activity-scoped SelectionViewModel. With contact permissions held, onViewCreated reads the
 * contacts provider on an IO coroutine into contactList, then populateContacts builds contactItems
 * and the adapter on the main thread; without them, a permission panel with a grant button shows
 * instead. Select-all works only when "is_premium" or "is_reward" in "my_prefs", or the rewarded
 * field, is true, and showPremiumDialog offers a rewarded ad or a purchase to set that. onResume
 * hides the reward views for unlocked users, and checkRewardExpiry relocks select-all once a
 * stored expiry time has passed. binding is assigned in onCreateView, so every other method needs
 * the view to exist first.
 */
package app.media

import android.Manifest.permission.READ_CONTACTS
import android.Manifest.permission.WRITE_CONTACTS
import android.app.Dialog
import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat.checkSelfPermission
import androidx.core.content.edit
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.example.smartswitchaws.R
import app.databinding.RewardStepViews
import app.gallery.picker.SelectionCallback
import app.contacts.ContactModel
import app.transfer.FileModel as MediaFileItem
import app.transfer.SelectionViewModel
import app.util.DateUtils
import app.listeners.ScreenTimer as RewardDialogClickListener
import app.media.BucketAdapter as ContactsAdapter
import androidx.viewbinding.ViewBindings
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ContactsFragment : Fragment() {
    /**
     * Assigned only in onCreateView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: RewardStepViews
    @JvmField var adapter: ContactsAdapter?=null
    /**
     * Replaced wholesale by the loading coroutine in onViewCreated; populateContacts and the
     * contacts getter read it.
     */
    @JvmField var contactList = ArrayList<ContactModel>()
    /**
     * Looked up on the host activity in onViewCreated, so onResume depends on that having run.
     */
    lateinit var btnShare: TextView
    /**
     * Filled by the adapter's selection callback; the contains check keeps each item at most once.
     */
    @JvmField val selectedContacts = ArrayList<MediaFileItem>()
    private val viewModel by activityViewModels<SelectionViewModel>()
    /**
     * Rebuilt from contactList on each populateContacts, in the same order; toggleSelected walks
     * it to select or clear everything.
     */
    private val contactItems = ArrayList<MediaFileItem>()
    /**
     * Set from "isRewarded" in onViewCreated and to true after a watched reward; it unlocks
     * select-all alongside the stored flags.
     */
    var rewarded:Boolean=false

    /**
     * Only the name and number columns are read back; the contact ID is projected but unused.
     */
    private val columns = arrayOf(
        ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
        ContactsContract.CommonDataKinds.Phone.NUMBER
    )

    /**
     * Runs on an IO thread from onViewCreated; returns one ContactModel per kept phone row,
     * ordered by display name.
     */
    private fun loadContacts(): ArrayList<ContactModel> {
        val contacts = ArrayList<ContactModel>()
        // Null when the fragment has no context or the provider returns no cursor; the list then
        // comes back empty.
        val cursor =
            context?.contentResolver?.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, columns, null, null, "${ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME} ASC"
            )
        try {
            // Holds both recorded numbers and recorded names, so either can cause a later row to
            // be skipped.
            val seenNames = HashSet<String>()
            cursor?.use {
                val nameIndex =
                    it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
                val phoneIndex = it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                while (it.moveToNext()) {
                    // Null name or number columns fall back to fixed placeholders rather than
                    // dropping the row.
                    val name = it.getString(nameIndex) ?: "Unknown"
                    val phone = it.getString(phoneIndex) ?: "00000000"

                    val phoneNoSpaces = phone.replace(" ", "")

                    // A row is kept only if its space-stripped number is not already in the set;
                    // for example "+1 555 0100" followed by "+15550100" keeps just the first.
                    if (!seenNames.contains(phoneNoSpaces)) {
                        // Also drops asterisks and dashes, so "555-01*00" is stored as "5550100".
                        val normalizedPhone =
                            phoneNoSpaces.replace(" ", "").replace("*", "").replace("-", "")
                        contacts.add(ContactModel(name, normalizedPhone, ""))
                        seenNames.add(normalizedPhone)
                        seenNames.add(name)
                    }
                }
            }
        } catch (_: Exception) {
        }
        return contacts
    }
    /**
     * Touches views, so it must run on the main thread after contactList is filled.
     */
    private fun populateContacts(){
        // The callback keeps selectedContacts and the view model in step for each row the user
        // checks or unchecks.
        adapter= ContactsAdapter(ArrayList(),SelectionCallback { item, selected ->
            if (selected) {
                if (!selectedContacts.contains(item)) {
                    selectedContacts.add(item)
                }
            } else {
                selectedContacts.remove(item)
            }
            viewModel.toggleSelection(item, selected)
        })

        contactItems.clear()
        // Each contact becomes a "contacts" item whose path carries the normalized phone number
        // and whose id is "$".
        contactItems.addAll(contactList.map {
            MediaFileItem(
                name = it.name,
                uri = it.uri,
                category = "contacts",
                id="$",
                path = it.phone
            )
        })
        adapter?.apply {
            // The adapter shows the ContactModel list itself, not contactItems.
            items = contactList
            notifyDataSetChanged()
        }

        // Premium, a reward in memory, or a stored reward shows the filled heart; otherwise the
        // lock icon marks select-all as unavailable.
        if (requireContext().getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
                .getBoolean("is_premium", false) || rewarded) {
            binding.selectAllIcon.setImageResource(R.drawable.heart_filled_30)
        } else {
            val isReward=requireContext().getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
                .getBoolean("is_reward", false)
            if (!isReward) {
                binding.selectAllIcon.setImageResource(R.drawable.ic_lock)
            }else{
                binding.selectAllIcon.setImageResource(R.drawable.heart_filled_30)
            }
        }
        // Select-all clicks go to ContactsClickListener with kind 1; the grant button uses kind 0.
        binding.selectAllButton.setOnClickListener(
            ContactsClickListener(this@ContactsFragment,1)
        )
        context?.apply {
            binding.recyclerView.layoutManager = LinearLayoutManager(this)
        }
        binding.recyclerView.adapter = adapter

        // The title appends the count in parentheses, so 12 contacts give the contacts string
        // followed by "(12)".
        binding.contactsTitle.text = "${getString(R.string.contacts)} (${contactList.size})"
    }

    /**
     * Only the lock icon is set when nothing unlocks select-all; otherwise the icon's selected
     * state flips and all items are selected or cleared in the view model.
     */
    fun toggleSelected() {
        if (!rewarded && !requireContext().getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
                .getBoolean("is_premium", false)) {
            val isReward=requireContext().getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
                .getBoolean("is_reward", false)
            if (!isReward) {
                binding.selectAllIcon.setImageResource(R.drawable.ic_lock)
                return
            }
        }
        // The selected state drives the icon: selected shows unheart_30, unselected shows
        // heart_filled_30.
        binding.selectAllIcon.isSelected = !binding.selectAllIcon.isSelected
        binding.selectAllIcon.setImageResource(if (binding.selectAllIcon.isSelected) com.example.smartswitchaws.R.drawable.unheart_30 else R.drawable.heart_filled_30)

        lifecycleScope.launch(Dispatchers.IO){
            val contacts = ArrayList<ContactModel>()
            // When selecting, each item is marked in the view model and the phone is shown wrapped
            // in parentheses, so "5550100" becomes "(5550100)".
            if (binding.selectAllIcon.isSelected) {
                contactItems.forEach { mediaFileItem ->
                    contacts.add(ContactModel(mediaFileItem.name,"(${mediaFileItem.path})",""))
                    viewModel.toggleSelection(mediaFileItem, true)
                }
            } else {
                // When clearing, every item is deselected and contacts stays empty, so the list
                // and the title count drop to zero.
                contactItems.forEach { mediaFileItem ->
                    viewModel.toggleSelection(mediaFileItem, false)
                }
            }
            // View updates return to the main thread after the IO work.
            withContext(Dispatchers.Main) {
                adapter?.items = contacts
                binding.contactsTitle.text = "${getString(R.string.contacts)} (${contacts.size})"
            }
        }
    }
    /**
     * True only when both reading and writing contacts are granted; either one alone is not
     * enough.
     */
    fun hasContactPermissions(): Boolean {
        val counter1 = checkSelfPermission(requireContext(), READ_CONTACTS)
        val counter2 = checkSelfPermission(requireContext(), WRITE_CONTACTS)
        return (counter1 == PackageManager.PERMISSION_GRANTED) && (counter2 == PackageManager.PERMISSION_GRANTED)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The layout and every lookup below use numeric resource IDs.
        val view = inflater.inflate(2131558541, container, false)
        // Binds the layout's views; the first one missing is reported by its ID
        var missingId = 2131361933
        // Each failed lookup leaves the labeled block with missingId still set to that view's ID;
        // only when all succeed is the binding built and returned.
        run bind@{
            // Five of the looked-up views are required to exist but are not kept in the binding.
            ViewBindings.findChildViewById<ProgressBar>(view, 2131361933) ?: return@bind
            missingId = 2131362000
            val mainLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362000) ?: return@bind
            missingId = 2131362151
            ViewBindings.findChildViewById<ImageView>(view, 2131362151) ?: return@bind
            missingId = 2131362154
            val labelText = ViewBindings.findChildViewById<TextView>(view, 2131362154) ?: return@bind
            missingId = 2131362158
            val rewardAnimation = ViewBindings.findChildViewById<LottieAnimationView>(view, 2131362158) ?: return@bind
            missingId = 2131362413
            ViewBindings.findChildViewById<ImageView>(view, 2131362413) ?: return@bind
            missingId = 2131362556
            val permissionLayout = ViewBindings.findChildViewById<LinearLayout>(view, 2131362556) ?: return@bind
            missingId = 2131362538
            val listContainer = ViewBindings.findChildViewById<RelativeLayout>(view, 2131362538) ?: return@bind
            missingId = 2131362572
            val sectionLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362572) ?: return@bind
            missingId = 2131362900
            val footerLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362900) ?: return@bind
            missingId = 2131362983
            val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, 2131362983) ?: return@bind
            missingId = 2131363004
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, 2131363004) ?: return@bind
            missingId = 2131363082
            val selectAllIcon = ViewBindings.findChildViewById<ImageView>(view, 2131363082) ?: return@bind
            missingId = 2131363322
            val infoText = ViewBindings.findChildViewById<TextView>(view, 2131363322) ?: return@bind
            missingId = 2131363334
            val bottomLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, 2131363334) ?: return@bind
            missingId = 2131363507
            val statusText = ViewBindings.findChildViewById<TextView>(view, 2131363507) ?: return@bind
            missingId = 2131363521
            ViewBindings.findChildViewById<TextView>(view, 2131363521) ?: return@bind
            missingId = 2131363522
            ViewBindings.findChildViewById<TextView>(view, 2131363522) ?: return@bind
            binding = RewardStepViews(
                view as ConstraintLayout, mainLayout, labelText, rewardAnimation, permissionLayout,
                listContainer, sectionLayout, footerLayout, progressBar, recyclerView, selectAllIcon,
                infoText, bottomLayout, statusText
            )
            return binding.root
        }
        // The numeric ID is turned into its resource name so the exception message names the
        // missing view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Runs on every return to the fragment, so permissions granted elsewhere hide the permission
     * panel here.
     */
    override fun onResume() {
        if (hasContactPermissions()) {
            binding.permissionLayout.visibility = View.GONE
            btnShare.visibility = View.VISIBLE
        } else {
            btnShare.visibility = View.INVISIBLE
        }
        // Premium or a stored reward hides the three reward views; otherwise they keep whatever
        // visibility they had.
        if (requireContext().getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
                .getBoolean("is_premium", false)
        ) {

            binding.rewardAnimation.visibility = View.GONE
            binding.rewardLabel.visibility = View.GONE
            binding.rewardText.visibility = View.GONE

        } else {
            val isReward=requireContext().getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
                .getBoolean("is_reward", false)
            if (isReward) {
                binding.rewardAnimation.visibility = View.GONE
                binding.rewardLabel.visibility = View.GONE
                binding.rewardText.visibility = View.GONE
            }
        }
        // Runs on every resume, so each resume before expiry starts a new countdown.
        checkRewardExpiry()
        super.onResume()
    }

    /**
     * Compares the stored "rewardExpiryTime" against the current local time and either relocks
     * select-all or starts a countdown for the time left.
     */
    fun checkRewardExpiry() {

        val prefs = requireContext().getSharedPreferences("my_prefs", MODE_PRIVATE)
        // A missing key yields the empty default, and an empty value ends the check with no
        // change.
        val expiryStr = prefs.getString("rewardExpiryTime", "")!!
        if (expiryStr.isEmpty()) return

        // A string that does not match the DateUtils formatter throws DateTimeParseException,
        // which is not caught here.
        val expiryDateTime = LocalDateTime.parse(expiryStr,DateUtils.dateTimeFormatter())
        val now = LocalDateTime.now()
        // At or after expiry the reward views are hidden and select-all goes back to the locked
        // icon and unselected state.
        if (now >= expiryDateTime) {
            activity?.runOnUiThread {
                binding.rewardAnimation.visibility = View.GONE
                binding.rewardLabel.visibility = View.GONE
                binding.rewardText.visibility = View.GONE
                binding.selectAllIcon.setImageResource(com.example.smartswitchaws.R.drawable.ic_lock)
                binding.selectAllIcon.isSelected = false
            }
        }else{
            // Time left in milliseconds; an expiry five minutes ahead gives 300000, which is
            // passed with 4 and this fragment to the countdown object.
            val millisRemaining = ChronoUnit.MILLIS.between(now, expiryDateTime)
            val countdown = RewardDialogClickListener(4, millisRemaining, this)
            countdown.start()
        }

    }

    /**
     * Reads the reward flag, then either loads contacts in the background or shows the permission
     * panel, and wires the grant button.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The double-bang throws if the fragment has no activity or the activity lacks
        // btnShareText.
        btnShare=activity?.findViewById(R.id.btnShareText)!!
        val prefs = requireContext().getSharedPreferences("my_prefs", MODE_PRIVATE)
        // Reads "isRewarded", a different key from the "is_reward" flag written after an ad.
        rewarded=prefs.getBoolean("isRewarded", false)
        if (rewarded){
            binding.rewardText.visibility=View.VISIBLE
            binding.rewardLabel.visibility=View.VISIBLE
            binding.selectAllIcon.visibility=View.VISIBLE
            binding.rewardAnimation.visibility=View.INVISIBLE
        }
        if (hasContactPermissions()) {
            // Uses the view lifecycle's scope, so the load is cancelled if the view is destroyed
            // first.
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                contactList= loadContacts()
                withContext(Dispatchers.Main){
                    populateContacts()
                    // The list container shows only when at least one contact was read.
                    binding.listContainer.isVisible= contactList.isNotEmpty()
                    binding.progressBar.isVisible = false
                    btnShare.visibility=View.VISIBLE
                }
            }
        } else {
            // contactList is still whatever it held before, which is empty on a first creation.
            binding.listContainer.isVisible= contactList.isNotEmpty()
            binding.progressBar.isVisible = false
            binding.permissionLayout.visibility = View.VISIBLE
            btnShare.visibility=View.INVISIBLE
        }
        binding.grantButton.setOnClickListener(
            ContactsClickListener(this@ContactsFragment,0)
        )
    }
    /**
     * Builds a non-cancelable dialog offering a rewarded ad, a purchase, or dismissal; does
     * nothing without a context.
     */
    fun showPremiumDialog() {
        context?.let {
            val dialog = Dialog(it)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // Together with setCanceledOnTouchOutside(false), only the dialog's own buttons close
            // it.
            dialog.setCancelable(false)
            dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            dialog.setContentView(com.example.smartswitchaws.R.layout.dialog_premium)
            dialog.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            dialog.setCanceledOnTouchOutside(false)
            val skipBtn = dialog.findViewById<TextView>(com.example.smartswitchaws.R.id.skipBtn)
            val subscribeBtn: ConstraintLayout =
                dialog.findViewById(com.example.smartswitchaws.R.id.subscribeBtn)
            val watchAdBtn: ConstraintLayout =
                dialog.findViewById(com.example.smartswitchaws.R.id.watchAdBtn)
            val crossButton: ImageView =
                dialog.findViewById(com.example.smartswitchaws.R.id.crossButton)
            skipBtn?.setOnClickListener {
                dialog.dismiss()
            }
            // The dialog is dismissed right after showRewarded is called, without waiting for the
            // reward callback.
            watchAdBtn.setOnClickListener {
                RewardManager.showRewarded(requireActivity()) {
                    // Once the reward is earned, "is_reward" is stored, rewarded is set and the
                    // adapter is told to fetch selected items, then the main thread shows the
                    // unlocked state.
                    lifecycleScope.launch(Dispatchers.IO){
                        requireContext().getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
                            .edit {
                                putBoolean("is_reward", true)
                            }
                        rewarded=true
                        adapter?.fetchSelectedItems()
                        withContext(Dispatchers.Main) {
                            binding.rewardText.visibility = View.VISIBLE
                            binding.rewardLabel.visibility = View.VISIBLE
                            binding.rewardAnimation.visibility = View.GONE
                            binding.selectAllIcon.visibility = View.VISIBLE
                            binding.selectAllIcon.setImageResource(R.drawable.heart_filled_30)
                        }
                    }
                }

                dialog.dismiss()
            }

            // Starts a purchase with the product details PurchaseManager returns for this
            // activity, then closes the dialog.
            subscribeBtn.setOnClickListener {
                PurchaseManager.makePurchase(requireActivity(),
                    PurchaseManager.getProductDetails(requireActivity())
                )
                dialog.dismiss()
            }
            crossButton.setOnClickListener {
                dialog.dismiss()
            }
            try {
                dialog.show()
            } catch (_: Exception) {
            }
            dialog.show()
        }
    }

    /** The contacts as the list shows them (t_2 kind 4 and the Java jobs). */
    val contacts: List<ContactModel>
        get() = contactList

    /** Each contact as its selectable item, in the list's order. */
    val contactFiles: List<MediaFileItem>
        get() = contactItems

    /** Whether a watched reward unlocked select-all. */
    val isUnlocked: Boolean
        get() = rewarded

    /** The screen's selection (activity-scoped). */
    val selectionViewModel = activityViewModels<SelectionViewModel>()

    /** The binding, in the call form the merged selection lambda uses. */
    fun binding(): RewardStepViews = binding

    /**
     * Exposes the private populateContacts as a static call for Java callers.
     */
    companion object {
        /** Fills the list and its title from [fragment]'s contactList (the Java view jobs). */
        @JvmStatic
        fun populateContacts(fragment: ContactsFragment) {
            fragment.populateContacts()
        }
    }
}
