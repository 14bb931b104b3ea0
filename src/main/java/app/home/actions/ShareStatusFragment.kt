package app.home.actions

import com.example.smartswitchaws.R

/**
 * Second page of the transfer help pager: what to do on the phone that gets the data (the
 * receiving phone, or the new phone for a phone clone), up to where the received files are.
 */
class ShareStatusFragment : TransferHelpPageFragment() {

    /**
     * Only the phone clone calls the receiving phone the new phone; the other ways share the
     * receiver heading.
     */
    override fun titleFor(way: Way): Int = when (way) {
        Way.PHONE_CLONE -> R.string.help_page_new_phone
        else -> R.string.help_page_receiver
    }

    /**
     * No else branch, so a new Way fails to compile here until its receive steps are named.
     */
    override fun stepsFor(way: Way): Int = when (way) {
        Way.NEARBY -> R.array.help_nearby_receive_steps
        Way.REMOTE -> R.array.help_remote_receive_steps
        Way.PHONE_CLONE -> R.array.help_clone_receive_steps
    }
}
