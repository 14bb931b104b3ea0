/*
 * Handles the result of a runtime permission request for five different screens, selected by kind.
 * It casts target to HomeFragment (kind 0), CameraPermissionFragment (1), ActivitySelectConnection
 * (2) or PhoneCloneActivity (3); any other kind means ContactsFragment. On grant, each branch
 * hides the screen's permission layout or calls its own callback, continues that screen's flow and
 * logs an analytics event. On denial, each branch logs the denied permissions or an event and
 * shows a toast.
 */
package app.home.actions

import app.util.DisplayHelpers
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.backup.AnimationState
import app.backup.AnalyticsKeys
import app.listeners.ConnectionScreenAction
import app.media.ContactsFragment
import app.media.ContactsLoader
import app.util.EventLogger
import com.airbnb.lottie.LottieAnimationView
import com.example.smartswitchaws.fragments.HomeFragment
import com.example.smartswitchaws.view.activities.ActivitySelectConnection
import com.example.smartswitchaws.view.activities.PhoneCloneActivity
import com.nabinbhandari.android.permissions.PermissionHandler
import fragments.ConnectionFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Kind and target must match. For example, kind 2 with a HomeFragment makes the as cast throw
 * ClassCastException.
 */
class ContactsRefreshAction(
    val target: Any,
    val kind: Int
) : PermissionHandler() {

    override fun onGranted() {
        when (kind) {
            0 -> {
                val cameraFragment = target as HomeFragment
                val activity = cameraFragment.activity
                // A null activity means the home fragment is detached, so the analytics event and
                // onPermissionsGranted are both skipped.
                if (activity != null) {
                    EventLogger(activity, 25).logEvent(AnalyticsKeys.HOME_PERMISSIONS_GRANTED, "true")

                    cameraFragment.onPermissionsGranted()
                }
                return
            }

            1 -> {
                // Follows the same detached-fragment guard. binding!! throws if the camera
                // fragment's view binding has already been cleared.
                val cameraFragment = target as CameraPermissionFragment
                val activity = cameraFragment.activity
                if (activity != null) {
                    (cameraFragment.binding!!.permissionLayout as LinearLayout).visibility = View.GONE
                    cameraFragment.startCamera()
                }
                return
            }

            2 -> {
                val activity = target as ActivitySelectConnection
                EventLogger(activity, 25).logEvent(AnalyticsKeys.LOCATION_PERMISSION_GRANTED, "true")

                // The permission layout is swapped for the content area and the fragment container
                // before the connection fragment is created and shown.
                activity.binding.permissionLayout.visibility = View.GONE
                activity.binding.contentLayout.visibility = View.VISIBLE
                activity.binding.fragmentContainer.visibility = View.VISIBLE
                val userType = activity.user
                val fragment = ConnectionFragment()
                // The listener is assigned through the ConnectionFragment class, not the new
                // instance, so it replaces any listener set earlier. It is set before showFragment
                // runs.
                ConnectionFragment.listener = ConnectionScreenAction(activity, 2)

                val arg = Bundle()
                // The activity's user value reaches the new fragment as the "key_user_types"
                // string argument.
                arg.putString("key_user_types", userType)
                fragment.arguments = arg
                activity.currentFragment = fragment
                activity.showFragment()
                return
            }

            3 -> {
                // The loading indicator and the permission layout are both hidden before loadItems
                // starts. The grant event is logged after that call returns.
                val activity = target as PhoneCloneActivity

                val ivSwitchLoading = activity.binding.ivSwitchLoading
                ivSwitchLoading.visibility = View.GONE

                activity.binding.permissionLayout.visibility =
                    View.GONE
                activity.loadItems()
                EventLogger(activity, 25).logEvent(AnalyticsKeys.PHONE_CLONE_CONTACTS_GRANTED, "true")
            }

            else -> {
                val contactsFragment = target as ContactsFragment
                (contactsFragment.binding.permissionLayout as LinearLayout).visibility = View.GONE

                // Both flags are read from the same private "my_prefs" file and default to false
                // when absent.
                val sharedPreferences = contactsFragment.requireContext().getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
                val isPremium = sharedPreferences.getBoolean("is_premium", false)
                val sharedPreferences2 = contactsFragment.requireContext().getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
                val rw = sharedPreferences2.getBoolean("is_reward", false)
                // Premium or rewarded users don't see the upgrade prompt
                if (isPremium || rw)
                {
                    (contactsFragment.binding.upgradeAnimation as LottieAnimationView).visibility = View.GONE
                    (contactsFragment.binding.upgradeTitle as TextView).visibility = View.GONE
                    (contactsFragment.binding.upgradeMessage as TextView).visibility = View.GONE
                    contactsFragment.binding.premiumView.visibility = View.VISIBLE
                }

                // Contacts are loaded on Dispatchers.IO in a standalone scope, so onGranted does
                // not wait for them. The share button appears and the event is logged before
                // loading finishes.
                CoroutineScope(Dispatchers.IO).launch {
                    ContactsLoader(contactsFragment).run()
                }
                contactsFragment.btnShare.visibility = View.VISIBLE
                EventLogger(contactsFragment.requireContext(), 25).logEvent(AnalyticsKeys.CONTACTS_PERMISSION_GRANTED, "true")
                return
            }
        }
    }

    /**
     * The same kind-to-target mapping as onGranted applies, so a mismatched kind throws when
     * target is cast.
     */
    override fun onDenied(
        context: Context?,
        permissionsDenied: ArrayList<String?>?
    ) {
        when (kind) {
            0 -> {
                val cameraFragment = target as HomeFragment
                // context!! throws if the handler is called with a null context.
                EventLogger(context!!, 25).logEvent(AnalyticsKeys.HOME_PERMISSIONS_DENIED, "true")
                // The denied list may be null, in which case nothing is logged. Otherwise each
                // entry is logged at error level.
                permissionsDenied?.let {
                    for (deniedPermissions in permissionsDenied) {
                        Log.e("TESTTAG deniedPermissions", "$deniedPermissions")
                    }
                }
                DisplayHelpers.showToast(
                    cameraFragment.requireContext(),
                    "Permissions required!"
                )
            }

            1 -> {
                val cameraFragment = target as CameraPermissionFragment

                permissionsDenied?.let {
                    for (deniedPermissions in permissionsDenied) {
                        Log.e("TESTTAG deniedPermissions", "$deniedPermissions")
                    }
                }
                DisplayHelpers.showToast(
                    cameraFragment.requireContext(),
                    "Permissions required!"
                )
            }

            2 -> {
                val cameraFragment = target as ActivitySelectConnection
                EventLogger(cameraFragment, 25).logEvent(AnalyticsKeys.LOCATION_PERMISSION_DENIED, "true")
                permissionsDenied?.let {
                    for (deniedPermission in permissionsDenied) {
                        Log.e("TESTTAG deniedPermissions", deniedPermission)
                    }
                }
                AnimationState.showToast(
                    cameraFragment,
                    "Location Permissions required!",
                    2131231385
                )
            }

            3 -> {
                PhoneCloneActivity.sharedItems
                val activity = target as PhoneCloneActivity
                // Even on denial, the clone screen gets onLoadingCompleted before the toast is
                // shown and the denial is logged.
                activity.onLoadingCompleted()
                AnimationState.showToast(
                    activity,
                    "Contact Permissions required!",
                    2131231385
                )
                EventLogger(activity, 25).logEvent(AnalyticsKeys.PHONE_CLONE_CONTACTS_DENIED, "true")
            }

            else -> {
                val contactsFragment = target as ContactsFragment
                EventLogger(contactsFragment.requireContext(), 25).logEvent(AnalyticsKeys.CONTACTS_PERMISSION_DENIED, "true")
                AnimationState.showToast(
                    contactsFragment.requireActivity(),
                    "Contact Permissions required!",
                    2131231385
                )
            }
        }
    }
}
