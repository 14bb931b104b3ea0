/*
 * Sets the send button label from the shared clone selection: plain "Send" when nothing is
 * selected, otherwise ViewStyler.formatCount's text built from the selection size with "Send ("
 * and ") Files".
 */
package app.listeners

import app.async.ViewStyler
import com.example.smartswitchaws.view.activities.PhoneCloneActivity

class SendButtonTextUpdater(private val activity: PhoneCloneActivity) {
    fun update() {
        val binding = activity.binding
        val selected = PhoneCloneActivity.cloneSelectedFiles
        val label = if (selected.isEmpty()) "Send" else ViewStyler.formatCount(selected.size, "Send (", ") Files")
        binding.sendButton.text = label
    }
}
