/*
 * Sets the send button label from the shared item count. Zero items give "Send", and three give
 * "Send (3) Files".
 */
package app.listeners

import com.example.smartswitchaws.view.activities.PhoneCloneActivity

class RefreshSendButtonText(private val activity: PhoneCloneActivity) {
    fun execute() {
        val n = PhoneCloneActivity.sharedItems.size
        activity.binding.sendButton.setText(if (n == 0) "Send" else "Send ($n) Files")
    }
}
