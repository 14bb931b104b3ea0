package app.home.actions

import android.content.Intent
import android.view.View
import androidx.activity.OnBackPressedCallback
import app.media.StoragePermissionFragment
import com.example.smartswitchaws.fragments.DataSelectionFragment
import com.example.smartswitchaws.view.activities.HomeActivity
import com.example.smartswitchaws.view.activities.PhoneCloneSendReceive

/**
 * System back handling of a screen, chosen by kind; owner is the screen.
 * 0 DataSelectionFragment: shows the host's toolbar, bottom bar, history toggle, scan icon and
 * banner again (the fragment hid them), then lets the back press go on to the host.
 * 2 PhoneCloneSendReceive: opened from onboarding (user "onBoarding") it goes on to the home
 * screen; otherwise it only closes.
 * 7 StoragePermissionFragment: while one folder's items are shown (the list state turns the
 * callback on), goes back to the folder list.
 */
class NavigationBackCallback(
    private val kind: Int,
    private val owner: Any,
    enabled: Boolean
) : OnBackPressedCallback(enabled) {

    /** Created enabled. */
    constructor(owner: Any, kind: Int) : this(kind, owner, true)

    override fun handleOnBackPressed() {
        when (kind) {
            0 -> {
                // The owner must match the kind; any other owner throws ClassCastException here.
                val fragment = owner as DataSelectionFragment
                fragment.toolBar.visibility = View.VISIBLE
                fragment.bottom_nav.visibility = View.VISIBLE
                fragment.historyCons.visibility = View.VISIBLE
                fragment.imageScan.visibility = View.VISIBLE
                fragment.bannerFrame.visibility = View.VISIBLE
                // Off while dispatching again, so the press reaches the next handler (the host
                // pops or finishes); on again for a later resume that keeps this fragment.
                isEnabled = false
                fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
                isEnabled = true
            }

            2 -> {
                val activity = owner as PhoneCloneSendReceive
                // Only the exact string "onBoarding" leads on to the home screen.
                if (activity.userType == "onBoarding") {
                    activity.startActivity(Intent(activity, HomeActivity::class.java))
                }
                // Finishes in both cases, so coming from onboarding, the home screen takes this
                // screen's place.
                activity.finish()
            }

            else -> {
                // Every kind other than 0 and 2 ends here, so its owner must be a
                // StoragePermissionFragment.
                val fragment = owner as StoragePermissionFragment
                fragment.loadFolders()
            }
        }
    }
}
