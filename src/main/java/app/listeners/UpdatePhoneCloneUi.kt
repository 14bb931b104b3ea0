/*
 * Writes the send button label from the shared clone selection's size: "Send" when empty,
 * otherwise the count formatted between "Send (" and ") Files".
 */
package app.listeners

import app.async.ViewStyler
import com.example.smartswitchaws.view.activities.PhoneCloneActivity

class UpdatePhoneCloneUi(private val activity: PhoneCloneActivity) {
    fun update() {
        val binding = activity.binding
        val selected = PhoneCloneActivity.cloneSelectedFiles
        val label = if (selected.isEmpty()) "Send" else ViewStyler.formatCount(selected.size, "Send (", ") Files")
        binding.sendButton.text = label
    }
}
