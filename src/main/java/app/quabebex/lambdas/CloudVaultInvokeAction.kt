/*
 * Runs one cloud vault action on invocation, chosen by lambdaKind. The actions are clicking the
 * container layout, opening the data selection screen for a cloud storage transfer, calling
 * openProfileForLogout, building the filter dialog, or showing a toast. Building the dialog ties
 * the other two handler classes together. It stores a new Dialog in the activity's
 * contactPremDialog field and attaches CloudVaultClickHandler and CloudVaultCheckedHandler
 * instances, whose kind numbers map each control to its toggle, sort flag or dismiss branch. The
 * dismiss branches read contactPremDialog when clicked, so they close the dialog built most
 * recently here.
 */
package app.quabebex.lambdas

import app.util.DisplayHelpers
import android.app.ActivityOptions
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.Window
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.smartswitchaws.cloudstorage.CloudVaultActivity
import com.example.smartswitchaws.view.activities.DataSelectionActivity
import java.util.Objects
import androidx.core.app.ActivityOptionsCompat

/**
 * Actions run for [CloudVaultActivity]; [lambdaKind] picks the action.
 * Kind 5 builds and shows the filter dialog.
 */
class CloudVaultInvokeAction(
    val owner: CloudVaultActivity,
    val lambdaKind: Int,
) : () -> Unit {

    override fun invoke() {
        when (lambdaKind) {
            // performClick runs whatever click listener the container layout has, as if the user
            // had tapped it.
            0 -> {
                (owner.getBinding().containerLayout as ConstraintLayout).performClick()
            }
            1 -> {
                // Enter and exit animations come from two animation resources; their bundle is
                // passed along with the start intent.
                val options = ActivityOptionsCompat.makeCustomAnimation(
                    owner,
                    2130772026,
                    2130772029
                )
                // The extras select category 0 and mark the transfer as a cloud storage transfer,
                // not a remote one. The current activity is left running beneath the new one.
                owner.startActivity(
                    Intent(owner, DataSelectionActivity::class.java)
                        .putExtra("category", 0)
                        .putExtra("remote_transfer", false)
                        .putExtra("cloud_storage_transfer", true),
                    options.toBundle()
                )
            }
            // Kinds 2, 3 and 4 all make the same call.
            2 -> {
                owner.openProfileForLogout()
            }
            3 -> {
                owner.openProfileForLogout()
            }
            4 -> {
                owner.openProfileForLogout()
            }
            5 -> {
                // Each run replaces the Dialog stored in the field; a previous dialog is not
                // dismissed here.
                owner.contactPremDialog = Dialog(owner)
                // Android requires requestWindowFeature to be called before setContentView, or it
                // throws; that is why this order is kept.
                owner.contactPremDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                owner.contactPremDialog.setCancelable(true)
                val window = owner.contactPremDialog.getWindow()
                Objects.requireNonNull(window)
                // The transparent window background leaves only the content layout's own drawing
                // visible.
                window!!.setBackgroundDrawableResource(android.R.color.transparent)
                owner.contactPremDialog.setContentView(2131558517)
                // The dialog can be closed with back but not by tapping outside it.
                owner.contactPremDialog.setCanceledOnTouchOutside(false)
                // Tiles and buttons are attached only when they are found in the layout, while the
                // three checkboxes are dereferenced with !! and must exist.
                val photoFilterLayout = owner.contactPremDialog.findViewById<View?>(2131363568)
                val videoFilterLayout = owner.contactPremDialog.findViewById<View?>(2131363571)
                val audioFilterLayout = owner.contactPremDialog.findViewById<View?>(2131363564)
                val documentFilterLayout = owner.contactPremDialog.findViewById<View?>(2131363561)
                val appFilterLayout = owner.contactPremDialog.findViewById<View?>(2131363558)
                val contactFilterLayout = owner.contactPremDialog.findViewById<View?>(2131363559)
                val sortBySizeCheckBox = owner.contactPremDialog.findViewById<CheckBox?>(2131362076)
                val sortByDateCheckBox = owner.contactPremDialog.findViewById<CheckBox?>(2131362074)
                val sortByNameCheckBox = owner.contactPremDialog.findViewById<CheckBox?>(2131362075)
                val applyFilterBtn = owner.contactPremDialog.findViewById<TextView?>(2131361892)
                val cancelBtn = owner.contactPremDialog.findViewById<TextView?>(2131363430)
                val closeIcon = owner.contactPremDialog.findViewById<ImageView?>(2131362399)
                if (photoFilterLayout != null) {
                    // Each tile is paired with its branch in CloudVaultClickHandler: photos 6,
                    // videos 0, audio 1 (music_selected), documents 2, apps 3, contacts 4.
                    photoFilterLayout.setOnClickListener(CloudVaultClickHandler(owner, 6))
                }
                if (videoFilterLayout != null) {
                    videoFilterLayout.setOnClickListener(CloudVaultClickHandler(owner, 0))
                }
                if (audioFilterLayout != null) {
                    audioFilterLayout.setOnClickListener(CloudVaultClickHandler(owner, 1))
                }
                if (documentFilterLayout != null) {
                    documentFilterLayout.setOnClickListener(CloudVaultClickHandler(owner, 2))
                }
                if (appFilterLayout != null) {
                    appFilterLayout.setOnClickListener(CloudVaultClickHandler(owner, 3))
                }
                if (contactFilterLayout != null) {
                    contactFilterLayout.setOnClickListener(CloudVaultClickHandler(owner, 4))
                }
                // The three checkboxes write separate cache flags, so nothing here keeps more than
                // one sort option from being true at once.
                sortBySizeCheckBox!!.setOnCheckedChangeListener(CloudVaultCheckedHandler(owner, 0))
                sortByDateCheckBox!!.setOnCheckedChangeListener(CloudVaultCheckedHandler(owner, 1))
                sortByNameCheckBox!!.setOnCheckedChangeListener(CloudVaultCheckedHandler(owner, 2))
                if (applyFilterBtn != null) {
                    // Apply (kind 5), close (kind 7) and cancel (kind 8) all only dismiss the
                    // dialog; the chosen flags are already in the cache.
                    applyFilterBtn.setOnClickListener(CloudVaultClickHandler(owner, 5))
                }
                if (closeIcon != null) {
                    closeIcon.setOnClickListener(CloudVaultClickHandler(owner, 7))
                }
                if (cancelBtn != null) {
                    cancelBtn.setOnClickListener(CloudVaultClickHandler(owner, 8))
                }
                // An exception from show is ignored. The dialog then does not appear, but it stays
                // stored in contactPremDialog.
                try {
                    owner.contactPremDialog.show()
                } catch (e: Exception) {
                }
            }
            else -> {
                // Any kind above 5 shows the fixed "Grid view" toast.
                DisplayHelpers.showToast(owner, "Grid view")
            }
        }
    }
}
