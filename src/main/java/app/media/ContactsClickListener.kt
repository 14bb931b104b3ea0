/*
 * Handles taps on the contacts screen by kind. Kind 0 requests contact permissions when they are
 * missing. Any other kind toggles the selection for premium or rewarded users and otherwise opens
 * the premium dialog.
 */
package app.media

import android.content.Context
import android.view.View
import app.home.actions.ContactsRefreshAction
import com.nabinbhandari.android.permissions.Permissions
import com.example.smartswitchaws.R

class ContactsClickListener(private val fragment: ContactsFragment,private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when(kind) {
            0 -> {
                // With both permissions already granted the tap does nothing; otherwise
                // ContactsRefreshAction(fragment, 4) receives the result.
                if (!fragment.hasContactPermissions()) {
                    Permissions.check(
                        fragment.requireContext(),
                        arrayOf("android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"),
                        null, null,
                        ContactsRefreshAction(fragment, 4)
                    )
                }
            }

            else -> {
                val context = fragment.requireContext()
                val sharedPref = context.getSharedPreferences(
                    "my_prefs",
                    Context.MODE_PRIVATE
                )
                // A missing is_premium key counts as not premium.
                val isPremium = sharedPref.getBoolean(
                    "is_premium",
                    false
                )

                // Compares drawable constant states to tell whether the icon currently shows
                // ic_activation.
                val isPremiumIconCurrently =
                    fragment.binding.premiumIcon.drawable?.constantState ==
                            fragment.requireContext().getDrawable(R.drawable.ic_activation)?.constantState

                // If user has premium or already watched video
                if (isPremium || fragment.rewarded) {
                    fragment.toggleSelected()
                    return
                }

                // If icon already shows premium
                if (isPremiumIconCurrently) {
                    fragment.showPremiumDialog()
                } else {
                    fragment.showPremiumDialog()

                }

            }

        }
    }
}
