/*
 * Labels the send button plain Send when the shared selection is empty, otherwise with a count of
 * selected files built by formatCount.
 */
package app.listeners

import app.async.ViewStyler
import com.example.smartswitchaws.view.activities.PhoneCloneActivity

internal suspend fun UpdateSendButtonCoroutine(activity: PhoneCloneActivity) {
    with(activity.binding) {
        sendButton.text = if (PhoneCloneActivity.sharedItems.isEmpty()) "Send"
        else ViewStyler.formatCount(PhoneCloneActivity.sharedItems.size, "Send (", ") Files")
    }
}
