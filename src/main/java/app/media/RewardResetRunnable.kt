/*
 * Ends a reward: it clears the stored isRewarded flag and the fragment's rewarded field, calls
 * toggleSelected, hides the premium icon and reward texts, and shows the unlock animation. Both
 * kind values run the same steps.
 */
package app.media

import android.content.Context
import android.view.View

class RewardResetRunnable(private val fragment: ContactsFragment, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val sharedPref = fragment.requireContext().getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
                // The inner apply() is the editor's, which writes the change asynchronously.
                sharedPref.edit()?.apply {
                    putBoolean("isRewarded", false)
                    apply()
                }
                fragment.rewarded = false
                fragment.toggleSelected()

                // INVISIBLE keeps the icon's space in the layout, while GONE below removes the
                // texts from it.
                fragment.binding.premiumIcon.visibility = View.INVISIBLE
                fragment.binding.rewardTitle.visibility = View.GONE
                fragment.binding.rewardSubtitle.visibility = View.GONE
                fragment.binding.unlockAnimation.visibility = View.VISIBLE
            }

            else -> {
                val sharedPref = fragment.requireContext().getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
                sharedPref.edit()?.apply {
                    putBoolean("isRewarded", false)
                    apply()
                }
                fragment.rewarded = false
                fragment.toggleSelected()

                fragment.binding.premiumIcon.visibility = View.INVISIBLE
                fragment.binding.rewardTitle.visibility = View.GONE
                fragment.binding.rewardSubtitle.visibility = View.GONE


                fragment.binding.unlockAnimation.visibility = View.VISIBLE
            }

        }
    }
}
