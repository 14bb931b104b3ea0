package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.example.smartswitchaws.R
import com.facebook.shimmer.ShimmerFrameLayout

/**
 * View binding of res/layout/activity_phone_clone.xml, the phone clone sender (PhoneCloneActivity).
 *
 * - Top bar: backButton, ivClone (shown while the phone is being read), the reward counter
 *   (llCounter with rewardIcon and tvCounter) that replaces the logo while contacts are unlocked,
 *   ssDialog (the "unlocked" chip) and strokBar (the reading progress).
 * - permissionLayout asks for storage access (storageAllowButton), fileListLayout for the contacts
 *   (contactsAllowButton); loadingView with loadingAnimation covers the screen until the first
 *   category is read, ivSwitchLoading shows while contacts are read.
 * - contentGroup / categoryLayout hold one row per category: {photos, videos, music, documents,
 *   apps, contacts}{Container, Title, Loader (shimmer while read), Empty / EmptyView, toggle}.
 *   The toggles keep the names the listeners use: messages (photos), videos, audios (music),
 *   selectedBtn (documents), appsToggle, contacts.
 * - Contacts are a premium part: rewardContainer (rewardHint, rewardAction, contactsRewardButton)
 *   locks them; rewardLayout (with rewardButton) offers an ad, rewardDialog / rewardBanner /
 *   rewardText tell they are unlocked.
 * - btnShare is the bottom bar: selectionView with sharedContacts (the count), selectedSizeText
 *   and sendButton; adContainer the banner.
 */
class PhoneCloneBinding private constructor(private val rootView: ConstraintLayout) : ViewBinding {

    /**
     * Properties initialise in declaration order when the binding is built, so a layout that lacks
     * any of these ids throws at inflate or bind, naming the first missing view in this order,
     * rather than failing at first use.
     */
    val backButton: ImageView = rootView.need(R.id.cloneBackButton)
    val ivClone: ImageView = rootView.need(R.id.ivClone)
    val logo: ImageView = rootView.need(R.id.cloneLogo)
    val llCounter: LinearLayout = rootView.need(R.id.llCounter)
    val rewardIcon: ImageView = rootView.need(R.id.rewardIcon)
    val tvCounter: TextView = rootView.need(R.id.tvCounter)
    val ssDialog: TextView = rootView.need(R.id.ssDialog)
    val strokBar: ProgressBar = rootView.need(R.id.strokBar)

    val permissionLayout: LinearLayout = rootView.need(R.id.clonePermissionLayout)
    val storageAllowButton: TextView = rootView.need(R.id.storageAllowButton)
    val fileListLayout: LinearLayout = rootView.need(R.id.fileListLayout)
    val contactsAllowButton: TextView = rootView.need(R.id.contactsAllowButton)
    val loadingView: FrameLayout = rootView.need(R.id.cloneLoadingView)
    val loadingAnimation: ShimmerFrameLayout = rootView.need(R.id.loadingAnimation)
    val ivSwitchLoading: ProgressBar = rootView.need(R.id.ivSwitchLoading)

    val rewardLayout: LinearLayout = rootView.need(R.id.rewardLayout)
    val rewardButton: TextView = rootView.need(R.id.rewardButton)
    val rewardDialog: LinearLayout = rootView.need(R.id.rewardDialog)
    val rewardBanner: LinearLayout = rootView.need(R.id.rewardBanner)
    val rewardText: TextView = rootView.need(R.id.cloneRewardText)

    val contentGroup: View = rootView.need(R.id.contentGroup)
    val categoryLayout: LinearLayout = rootView.need(R.id.categoryLayout)

    val photosContainer: ConstraintLayout = rootView.need(R.id.photosContainer)
    val photosTitle: TextView = rootView.need(R.id.photosTitle)
    val photosLoader: ShimmerFrameLayout = rootView.need(R.id.photosLoader)
    /**
     * Despite its name this is a TextView, the photos row's empty text; the row's shimmer is
     * photosLoader.
     */
    val photosShimmer: TextView = rootView.need(R.id.photosShimmer)
    val messages: ImageView = rootView.need(R.id.photosToggle)

    val videosContainer: ConstraintLayout = rootView.need(R.id.videosContainer)
    val videosTitle: TextView = rootView.need(R.id.videosTitle)
    val videosLoader: ShimmerFrameLayout = rootView.need(R.id.videosLoader)
    val videosEmpty: TextView = rootView.need(R.id.videosEmpty)
    val videos: ImageView = rootView.need(R.id.videosToggle)

    val musicContainer: ConstraintLayout = rootView.need(R.id.musicContainer)
    val musicTitle: TextView = rootView.need(R.id.musicTitle)
    val musicLoader: ShimmerFrameLayout = rootView.need(R.id.musicLoader)
    val musicEmpty: TextView = rootView.need(R.id.musicEmpty)
    val audios: ImageView = rootView.need(R.id.musicToggle)

    val documentsContainer: ConstraintLayout = rootView.need(R.id.documentsContainer)
    val documentsTitle: TextView = rootView.need(R.id.documentsTitle)
    val documentsLoader: ShimmerFrameLayout = rootView.need(R.id.documentsLoader)
    val documentsEmpty: TextView = rootView.need(R.id.documentsEmpty)
    val selectedBtn: ImageView = rootView.need(R.id.documentsToggle)

    val appsContainer: ConstraintLayout = rootView.need(R.id.appsContainer)
    val appsTitle: TextView = rootView.need(R.id.appsTitle)
    val appsLoader: ShimmerFrameLayout = rootView.need(R.id.appsLoader)
    val appsEmpty: TextView = rootView.need(R.id.appsEmpty)
    val appsToggle: ImageView = rootView.need(R.id.appsToggle)

    val contactsContainer: ConstraintLayout = rootView.need(R.id.contactsContainer)
    val contactsTitle: TextView = rootView.need(R.id.contactsTitle)
    val contactsLoader: ShimmerFrameLayout = rootView.need(R.id.contactsLoader)
    val contactsEmptyView: TextView = rootView.need(R.id.contactsEmptyView)
    val contacts: ImageView = rootView.need(R.id.contactsToggle)
    val rewardContainer: LinearLayout = rootView.need(R.id.rewardContainer)
    val rewardHint: TextView = rootView.need(R.id.rewardHint)
    val rewardAction: TextView = rootView.need(R.id.rewardAction)
    val contactsRewardButton: TextView = rootView.need(R.id.contactsRewardButton)

    /**
     * This is the whole bottom bar (a LinearLayout), not a button, so a click listener set on it
     * covers the entire bar.
     */
    val btnShare: LinearLayout = rootView.need(R.id.cloneBottomBar)
    val selectionView: LinearLayout = rootView.need(R.id.selectionView)
    val sharedContacts: TextView = rootView.need(R.id.sharedContacts)
    val selectedSizeText: TextView = rootView.need(R.id.selectedSizeText)
    val sendButton: TextView = rootView.need(R.id.cloneSendButton)
    val adContainer: FrameLayout = rootView.need(R.id.cloneAdContainer)

    /**
     * The narrower return type lets callers use the root as a ConstraintLayout without a cast.
     */
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PhoneCloneBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PhoneCloneBinding {
            // Inflating with attachToParent false returns the layout's own root, not the parent;
            // the parent still supplies the layout params built from the XML.
            val root = inflater.inflate(R.layout.activity_phone_clone, parent, false)
            // If attachToParent is true but parent is null, nothing is attached and no error is
            // raised.
            if (attachToParent && parent != null) parent.addView(root)
            // bind casts the root to ConstraintLayout, so the layout's top-level tag must stay
            // one.
            return bind(root)
        }

        /** Binds an inflated activity_phone_clone layout; a missing view is reported by its id name. */
        @JvmStatic
        fun bind(root: View): PhoneCloneBinding = PhoneCloneBinding(root as ConstraintLayout)

        /**
         * findViewById also matches the view itself. A view of the wrong type fails with
         * ClassCastException where the property is assigned, not here.
         */
        private fun <T : View> View.need(id: Int): T =
            findViewById(id) ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
    }
}
