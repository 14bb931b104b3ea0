/*
 * Implements the phone clone screen's button actions as a no-argument function whose branch is
 * fixed by mode. Modes 0 and 3 to 6 each toggle one category view. Selecting a category appends
 * that category's view-model list to the shared PhoneCloneActivity.sharedItems. Deselecting hands
 * the list to a numbered sendSelectedItems function on an IO coroutine, and either way the
 * selection UI is then refreshed. Mode 1 lets the clone step go ahead only for premium users or
 * after a reward, mode 2 reloads items only when storage access is granted, and mode 7 and all
 * other modes log the send event and open the connection screen.
 */
package app.listeners

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.util.Log
import android.view.View
import app.util.EventLogger
import app.backup.AnalyticsKeys
import app.backup.AnimationState
import com.example.smartswitchaws.view.activities.ActivitySelectConnection
import com.example.smartswitchaws.view.activities.PhoneCloneActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PhoneCloneActionCallback(private val activity: PhoneCloneActivity, private val mode: Int) : () -> Any {
    override fun invoke(): Any {
        when (mode) {
            0 -> {
                with(activity.binding) {
                    // The tap does nothing while the contacts view is hidden, so the selection can
                    // change only once the category is shown.
                    if (contacts.visibility == View.VISIBLE) {
                        // Toggle the selected state of the contacts ImageView
                        contacts.isSelected = !contacts.isSelected


                        // The icon follows the new state: the first drawable when selected, the
                        // second when not. Every category branch uses the same pair.
                        contacts.setImageResource(if (contacts.isSelected) 2131231148 else 2131231330)
                        if (contacts.isSelected) {
                            val s = activity.viewModel.contactsList.value


                            // When the list has not been loaded (null), nothing is added but the
                            // view stays selected. For example, 12 contacts added to an empty
                            // sharedItems make the label "Send (12) Files".
                            s?.let { PhoneCloneActivity.sharedItems.addAll(it) }



                            // Update the text view based on the selected items
                            sharedContacts.text = if (PhoneCloneActivity.sharedItems.isNotEmpty()) {
                                "Send (${PhoneCloneActivity.sharedItems.size}) Files"
                            } else {
                                "Send"
                            }

                        } else {
                            // Deselecting removes nothing from sharedItems here. The current list
                            // goes to sendSelectedItems on a new IO scope that is not tied to the
                            // activity, so that work runs off the main thread and can outlive this
                            // click.
                            val s = activity.viewModel.contactsList.value
                            s?.let { items ->
                                CoroutineScope(Dispatchers.IO).launch {
                                    sendSelectedItems(items, activity)
                                }
                            }
                        }
                        // Called after every toggle, in both directions, and without waiting for
                        // the IO work to finish.
                        activity.updateSelectionUi()

                    }
                }

            }

            1 -> {
                val b = activity.binding
                // Nothing happens while ivClone is visible; access is checked only when it is
                // hidden or gone.
                if (b.ivClone.visibility != View.VISIBLE) {
                    // Read from the private "my_prefs" preferences and defaults to false when the
                    // flag was never written.
                    val isPremiumUser =
                        activity.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
                            .getBoolean("is_premium", false)
                    // strokBar's visibility only chooses which log line runs, because both
                    // non-premium branches call handleDeniedPermission.
                    val isLottie = b.strokBar.visibility == View.VISIBLE
                    // Either premium status or a reward earned in this activity (isPcRewarded) is
                    // enough to proceed.
                    if (isPremiumUser || activity.isPcRewarded) {
                        Log.e("TAG", "onCreate isPremiumUser: $isPremiumUser")
                        activity.proceedToClone()
                    } else if (isLottie) {
                        Log.e("TAG", "onCreate isLottie: $isLottie")
                        activity.handleDeniedPermission()
                    } else {
                        Log.e("TAG", "onCreate else: $isPremiumUser , $isLottie ,${activity.isPcRewarded}")
                        activity.handleDeniedPermission()
                    }

                }
            }

            2 -> {
                // On API 30 and above, access means the all-files grant reported by
                // isExternalStorageManager. Earlier versions defer to
                // AnimationState.hasStoragePermission. In both cases a grant reloads the items and
                // a refusal asks for permission.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (Environment.isExternalStorageManager()) {
                        activity.reloadItems()
                    } else {
                        activity.requestStoragePermission()
                    }
                } else {
                    if (AnimationState.hasStoragePermission(activity)) {
                        activity.reloadItems()
                    } else {
                        activity.requestStoragePermission()
                    }
                }
            }

            // Same toggle flow as mode 0, but for messages, using messagesList and
            // sendSelectedItems2. The label it writes is still sharedContacts.
            3 -> {
                with(activity.binding) {
                    if (messages.visibility == View.VISIBLE) {
                        // Toggle the selected state of the messages ImageView
                        messages.isSelected = !messages.isSelected

                        messages.setImageResource(if (messages.isSelected) 2131231148 else 2131231330)
                        if (messages.isSelected) {
                            val s = activity.viewModel.messagesList.value

                            s?.let { PhoneCloneActivity.sharedItems.addAll(it) }



                            // Update the text view based on the selected items
                            sharedContacts.text = if (PhoneCloneActivity.sharedItems.isNotEmpty()) {
                                "Send (${PhoneCloneActivity.sharedItems.size}) Files"
                            } else {
                                "Send"
                            }

                        } else {
                            val s = activity.viewModel.messagesList.value
                            s?.let { items ->
                                CoroutineScope(Dispatchers.IO).launch {
                                    sendSelectedItems2(items, activity)
                                }
                            }
                        }
                        activity.updateSelectionUi()

                    }
                }
            }

            // Audios toggle: it uses audiosList and sendSelectedItems3 and writes the same
            // sharedContacts label.
            4 -> {
                with(activity.binding) {
                    if (audios.visibility == View.VISIBLE) {
                        // Toggle the selected state of the audios ImageView
                        audios.isSelected = !audios.isSelected


                        audios.setImageResource(if (audios.isSelected) 2131231148 else 2131231330)
                        if (audios.isSelected) {
                            val s = activity.viewModel.audiosList.value


                            s?.let { PhoneCloneActivity.sharedItems.addAll(it) }



                            // Update the text view based on the selected items
                            sharedContacts.text = if (PhoneCloneActivity.sharedItems.isNotEmpty()) {
                                "Send (${PhoneCloneActivity.sharedItems.size}) Files"
                            } else {
                                "Send"
                            }

                        } else {
                            val s = activity.viewModel.audiosList.value
                            s?.let { items ->
                                CoroutineScope(Dispatchers.IO).launch {
                                    sendSelectedItems3(items, activity)
                                }
                            }
                        }
                        activity.updateSelectionUi()

                    }
                }

            }

            // Videos toggle: it uses videosList and sendSelectedItems4.
            5 -> {
                with(activity.binding) {
                    if (videos.visibility == View.VISIBLE) {
                        // Toggle the selected state of the videos ImageView
                        videos.isSelected = !videos.isSelected

                        videos.setImageResource(if (videos.isSelected) 2131231148 else 2131231330)
                        if (videos.isSelected) {
                            val s = activity.viewModel.videosList.value

                            s?.let { PhoneCloneActivity.sharedItems.addAll(it) }

                            // Update the text view based on the selected items
                            sharedContacts.text = if (PhoneCloneActivity.sharedItems.isNotEmpty()) {
                                "Send (${PhoneCloneActivity.sharedItems.size}) Files"
                            } else {
                                "Send"
                            }

                        } else {
                            val s = activity.viewModel.videosList.value
                            s?.let { items ->
                                CoroutineScope(Dispatchers.IO).launch {
                                    sendSelectedItems4(items, activity)
                                }
                            }
                        }
                        activity.updateSelectionUi()

                    }
                }

            }

            // selectedBtn toggle: it uses selectedList and sendSelectedItems5.
            6 -> {
                with(activity.binding) {
                    if (selectedBtn.visibility == View.VISIBLE) {
                        // Toggle the selected state of the selectedBtn ImageView
                        selectedBtn.isSelected = !selectedBtn.isSelected

                        selectedBtn.setImageResource(if (selectedBtn.isSelected) 2131231148 else 2131231330)
                        if (selectedBtn.isSelected) {
                            val s = activity.viewModel.selectedList.value

                            s?.let { PhoneCloneActivity.sharedItems.addAll(it) }

                            // Update the text view based on the selected items
                            sharedContacts.text = if (PhoneCloneActivity.sharedItems.isNotEmpty()) {
                                "Send (${PhoneCloneActivity.sharedItems.size}) Files"
                            } else {
                                "Send"
                            }

                        } else {
                            val s = activity.viewModel.selectedList.value
                            s?.let { items ->
                                CoroutineScope(Dispatchers.IO).launch {
                                    sendSelectedItems5(items, activity)
                                }
                            }
                        }
                        activity.updateSelectionUi()


                    }
                }
            }

            7 -> {
                // The event is logged before navigation, with the value "true " including its
                // trailing space, so it is recorded even if starting the activity throws.
                EventLogger(activity, 25).logEvent(AnalyticsKeys.PHONE_CLONE_SEND, "true ")
                // The two extras tell ActivitySelectConnection that this device is the sender in
                // the phone clone flow. This activity is not finished, so going back returns here.
                activity.startActivity(
                    Intent(
                        activity,
                        ActivitySelectConnection::class.java
                    ).putExtra(
                        "user", "sender"
                    ).putExtra(
                        "sender_user",
                        "phone_clone_sender"
                    )
                )
                // Called right after startActivity so the two animations apply to that transition.
                activity.overridePendingTransition(
                    2130772025,
                    2130772028
                )
            }

            else -> {
                // Any mode outside 0 to 7 behaves exactly like mode 7.
                EventLogger(activity, 25).logEvent(AnalyticsKeys.PHONE_CLONE_SEND, "true ")
                activity.startActivity(
                    Intent(
                        activity,
                        ActivitySelectConnection::class.java
                    ).putExtra(
                        "user", "sender"
                    ).putExtra(
                        "sender_user",
                        "phone_clone_sender"
                    )
                )
                activity.overridePendingTransition(
                    2130772025,
                    2130772028
                )
            }
        }
        // The only value returned; callers use this function for its side effects.
        return Unit
    }
}
