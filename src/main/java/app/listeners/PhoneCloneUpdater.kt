/*
 * Updates the contacts and reward section of PhoneCloneActivity, with mode picking the step: 0
 * clears the reward state and shows the reward prompt, 1 shows an empty contacts section, and any
 * other value shows the loaded contact count and then either unlocks contacts or asks for a
 * reward. It shares the "my_prefs" preferences and the activity's isPcRewarded field with other
 * code. PhoneCloneCallback posts it with mode 2 on the main Looper.
 */
package app.listeners

import android.content.Context
import android.util.Log
import android.view.View
import com.example.smartswitchaws.view.activities.PhoneCloneActivity

class PhoneCloneUpdater(private val activity: PhoneCloneActivity,private val mode:Int) : Runnable {
    override fun run() {
        when(mode){
        0->{
            val sharedPreferences = activity.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.putBoolean("isRewarded", false)
            // apply writes in the background, so isPcRewarded is also cleared to give in-memory
            // checks the new value at once.
            editor.apply()
            activity.isPcRewarded =false

            activity.toggleSelection()

            activity.binding.rewardContainer.visibility = View.VISIBLE
            activity.binding.contactsEmptyView.visibility = View.GONE
            activity.binding.contactsContainer.visibility = View.GONE
            activity.binding.rewardHint.visibility = View.GONE
            activity.binding.rewardAction.visibility = View.GONE
        }
        1->{
            // Mode 1 shows zero contacts and stops the loader but does not call
            // onLoadingCompleted.
            activity.binding.contactsTitle.text = "0 Contact's "
            activity.binding.contactsEmptyView.visibility = View.GONE

            activity.binding.contactsLoader.hideShimmer()
            activity.binding.contactsLoader.stopShimmer()
        }
        else->{
            activity.binding.contactsTitle.text = "${activity.viewModel.contacts.size} Contact's"

            activity.updateSelectedSize()

            activity.binding.contactsLoader.stopShimmer()

            activity.binding.contactsLoader.hideShimmer()

            Log.e("Contacts", "populateContacts11 phoneCloneContactReward: true")
            // Contacts are unlocked directly for premium or already rewarded users, otherwise the reward prompt is shown
            if (activity.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).getBoolean("is_premium",false) || activity.isPcRewarded || activity.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).getBoolean("is_reward",false)){
                // performClick runs the button's click listener on this thread before contentGroup
                // is revealed and loading is reported as completed.
                activity.binding.contactsRewardButton.performClick()
            }
            else {
                activity.binding.rewardContainer.visibility = View.VISIBLE
                activity.binding.contactsContainer.visibility = View.INVISIBLE
                activity.binding.contactsEmptyView.visibility = View.INVISIBLE
            }
            if ( activity.binding.contentGroup.visibility != View.VISIBLE) {
                activity.binding.contentGroup.visibility = View.VISIBLE
            }

            activity.onLoadingCompleted()
        }
        }
    }
}
