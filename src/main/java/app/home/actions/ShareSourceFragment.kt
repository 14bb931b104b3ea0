package app.home.actions

import com.example.smartswitchaws.R

/**
 * First page of the transfer help pager: what to do on the phone the data comes from (the
 * sending phone, or the old phone for a phone clone).
 */
class ShareSourceFragment : TransferHelpPageFragment() {

    /**
     * Only the phone clone speaks of an old phone; nearby and remote share the sender heading.
     */
    override fun titleFor(way: Way): Int = when (way) {
        Way.PHONE_CLONE -> R.string.help_page_old_phone
        else -> R.string.help_page_sender
    }

    /**
     * No else branch, so a new Way fails to compile here until its send steps are named.
     */
    override fun stepsFor(way: Way): Int = when (way) {
        Way.NEARBY -> R.array.help_nearby_send_steps
        Way.REMOTE -> R.array.help_remote_send_steps
        Way.PHONE_CLONE -> R.array.help_clone_send_steps
    }
}
