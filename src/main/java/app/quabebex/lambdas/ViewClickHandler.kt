/*
 * Handles clicks from many unrelated screens through one listener. lambdaKind selects a branch,
 * and each branch casts owner to the single type it expects, so a kind paired with the wrong owner
 * throws a ClassCastException on the first click. The branches cover back navigation, screen
 * launches, a camera permission request, a popup menu, onboarding routing, pager advance,
 * developer-menu actions, clearing a search field and toggling password visibility. The handler
 * keeps no state; each click reads owner fields such as currentPage, isPremium, userType or
 * binding at that moment.
 */
package app.quabebex.lambdas

import app.home.actions.CameraPermissionFragment
import app.home.actions.ContactsRefreshAction
import app.home.actions.ContainerFragment
import app.home.actions.MenuItemClickListener
import app.home.actions.PeerViewModel
import android.content.Intent
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.PopupMenu
import androidx.appcompat.widget.AppCompatButton
import app.backup.AnalyticsKeys
import app.backup.OnboardingPagerAdapter
import com.amplifyframework.devmenu.DevMenuAccess
import com.amplifyframework.devmenu.DevMenuFileIssueFragment
import com.amplifyframework.devmenu.DevMenuLogsFragment
import com.example.smartswitchaws.cloudstorage.CloudUploadConfirmationActivity
import com.example.smartswitchaws.view.activities.HelpActivity
import com.example.smartswitchaws.view.activities.HomeActivity
import com.example.smartswitchaws.view.activities.LocalTransferActivity
import com.example.smartswitchaws.view.activities.LocalTransferHelpActivity
import com.example.smartswitchaws.view.activities.NewPermissionsActivity
import com.example.smartswitchaws.view.activities.PhoneCloneSendReceive
import com.example.smartswitchaws.view.activities.PremiumScreen2
import com.example.smartswitchaws.view.activities.ShowLocalReceivedFileActivity
import com.example.smartswitchaws.view.activities.ShowQRCodeActivity
import com.example.smartswitchaws.view.activities.ShowReceivedFilesActivity
import com.example.smartswitchaws.view.activities.on_boardings.fragments.OnBoardingActivity1
import app.onboarding.OnBoardingFragment3
import com.nabinbhandari.android.permissions.Permissions
import textfield.PasswordToggle
import textfield.Refreshable
import textfield.SearchField
import com.google.android.material.datepicker.d
import app.util.EventLogger

/**
 * Click listener shared by several screens; [lambdaKind] picks the action
 * that is run on [owner].
 */
class ViewClickHandler(
    val owner: Any,
    val lambdaKind: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (lambdaKind) {
            0 -> {
                (owner as CloudUploadConfirmationActivity).onBackPressed()
            }
            1 -> {
                val fragment = owner as CameraPermissionFragment
                // Asks for the camera permission with no rationale and no options; the result goes
                // to ContactsRefreshAction, kind 1, for this fragment.
                Permissions.check(
                    fragment.requireContext(),
                    arrayOf("android.permission.CAMERA"),
                    null, null,
                    ContactsRefreshAction(fragment, 1)
                )
            }
            2 -> {
                val containerFragment = owner as ContainerFragment
                val context = containerFragment.requireContext()
                val binding = containerFragment.binding
                // Without a binding the popup gets a null anchor; the menu button is used only
                // while the view binding exists.
                val anchor = if (binding != null) binding.menuButton as AppCompatButton else null
                // Gravity and style attribute are both 0, so only the explicit style resource
                // styles the popup; item clicks go to MenuItemClickListener kind 0.
                val popup = PopupMenu(
                    context,
                    anchor,
                    0,
                    0,
                    2132083844
                )
                popup.getMenuInflater().inflate(2131689473, popup.getMenu())
                popup.setOnMenuItemClickListener(MenuItemClickListener(containerFragment, 0))
                popup.show()
            }
            3 -> {
                val peerViewModel = owner as PeerViewModel
                val context = peerViewModel.requireContext()
                peerViewModel.startActivity(Intent(context, HelpActivity::class.java))
                // The safe call applies the transition only while the fragment is attached to an
                // activity.
                peerViewModel.getActivity()?.overridePendingTransition(2130772025, 2130772028)
            }
            4 -> {
                val onboardingActivity = (owner as OnboardingPagerAdapter).activity
                // Only pages 0 and 1 act, and a click on any other page does nothing. Example: on
                // page 1 with isPremium false, it logs phoneCloneStep and opens PremiumScreen2
                // with user=toPhoneCloneSendReceive, then finishes onboarding.
                when (onboardingActivity.currentPage) {
                    0 -> {
                        EventLogger(onboardingActivity, 25).logEvent(AnalyticsKeys.localTransferStep, "true")
                        // Premium users go straight to the transfer screen. Others go to
                        // PremiumScreen2, which gets the intended destination in the user extra.
                        // In both cases onboarding finishes and is removed from the back stack.
                        if (onboardingActivity.isPremium) {
                            onboardingActivity.startActivity(Intent(onboardingActivity, LocalTransferActivity::class.java).putExtra("user", "toLocalTransfer"))
                            onboardingActivity.finish()
                        } else {
                            onboardingActivity.startActivity(Intent(onboardingActivity, PremiumScreen2::class.java).putExtra("user", "toLocalTransfer"))
                            onboardingActivity.finish()
                        }
                    }
                    1 -> {
                        EventLogger(onboardingActivity, 25).logEvent(AnalyticsKeys.phoneCloneStep, "true")
                        if (onboardingActivity.isPremium) {
                            onboardingActivity.startActivity(Intent(onboardingActivity, PhoneCloneSendReceive::class.java).putExtra("user", "toPhoneCloneSendReceive"))
                            onboardingActivity.finish()
                        } else {
                            onboardingActivity.startActivity(Intent(onboardingActivity, PremiumScreen2::class.java).putExtra("user", "toPhoneCloneSendReceive"))
                            onboardingActivity.finish()
                        }
                    }
                }
            }
            5 -> {
                val localTransferActivity = owner as LocalTransferActivity
                // Kotlin == compares string contents. Both named values open HomeActivity with
                // user=onBoarding, while null or any other userType only finishes the activity.
                if (localTransferActivity.userType == "onBoarding") {
                    localTransferActivity.startActivity(Intent(localTransferActivity, HomeActivity::class.java).putExtra("user", "onBoarding"))
                    localTransferActivity.finish()
                } else if (localTransferActivity.userType == "toLocalTransfer") {
                    localTransferActivity.startActivity(Intent(localTransferActivity, HomeActivity::class.java).putExtra("user", "onBoarding"))
                    localTransferActivity.finish()
                } else {
                    localTransferActivity.finish()
                }
            }
            6 -> {
                (owner as LocalTransferHelpActivity).onBackPressed()
            }
            7 -> {
                (owner as NewPermissionsActivity).finishAffinity()
            }
            8 -> {
                (owner as ShowLocalReceivedFileActivity).onBackPressed()
            }
            9 -> {
                (owner as ShowQRCodeActivity).onBackPressed()
            }
            10 -> {
                val activity = owner as ShowReceivedFilesActivity
                // Starts HomeActivity with no flags and without finishing, so this screen stays on
                // the back stack.
                activity.startActivity(Intent(activity, HomeActivity::class.java))
            }
            11 -> {
                val onBoardingFragment3 = owner as OnBoardingFragment3
                // requireActivity throws if the fragment is detached. The catch ignores that and
                // any other failure, so the click then does nothing.
                try {
                    if (onBoardingFragment3.requireActivity() is OnBoardingActivity1) {
                        val activity = onBoardingFragment3.requireActivity()
                        val activity2 = if (activity is OnBoardingActivity1) activity else null
                        if (activity2 != null) {
                            // Moves the pager one page forward with smooth scrolling; ViewPager2
                            // clamps an index past the last page.
                            activity2.binding.viewPager2.setCurrentItem(activity2.binding.viewPager2.getCurrentItem() + 1, true)
                        }
                    }
                } catch (e: Exception) {
                }
            }
            12 -> {
                DevMenuAccess.fileIssue(owner as DevMenuFileIssueFragment)
            }
            13 -> {
                (owner as DevMenuLogsFragment).requireActivity().openContextMenu(v)
            }
            14 -> {
                (owner as com.google.android.material.datepicker.k_2).d()
            }
            15 -> {
                val searchField = owner as SearchField
                val editText = searchField.input
                // The text is cleared in place before onTextCleared is notified; without an input
                // view, neither step happens.
                if (editText != null) {
                    editText.getText()?.clear()
                    searchField.onTextCleared()
                }
            }
            16 -> {
                (owner as Refreshable).refresh()
            }
            else -> {
                val passwordToggle = owner as PasswordToggle
                val passwordTextView = passwordToggle.passwordField
                if (passwordTextView != null) {
                    // The selection end is saved before the change so the cursor can be put back
                    // afterwards; -1 means there is no selection and nothing is restored.
                    val selEnd = passwordTextView.getSelectionEnd()
                    val passwordTextView2 = passwordToggle.passwordField
                    // The current transformation decides the flip: a PasswordTransformationMethod
                    // is removed to show the text, and anything else, including null, gets one to
                    // hide it. Example: a masked field with the cursor at 4 becomes plain text
                    // with the cursor still at 4.
                    if (passwordTextView2 != null && passwordTextView2.getTransformationMethod() is PasswordTransformationMethod) {
                        passwordToggle.passwordField!!.setTransformationMethod(null)
                    } else {
                        passwordToggle.passwordField!!.setTransformationMethod(PasswordTransformationMethod.getInstance())
                    }
                    if (selEnd >= 0) {
                        passwordToggle.passwordField!!.setSelection(selEnd)
                    }
                    // refresh runs only after the field has changed, and only when a password
                    // field exists.
                    passwordToggle.refresh()
                }
            }
        }
    }
}
