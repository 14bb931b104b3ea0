package app.listeners

import com.example.smartswitchaws.view.activities.PhoneCloneActivity

/**
 * Recomputes the SEND button label from a snapshot of the current selection.
 */
suspend fun PhoneCloneActivity.updateSendLabel() {
        // Copying the selection first means the emptiness test and the count are both read from
        // the same state, even if the shared list changes meanwhile.
        val selectedList = ArrayList(PhoneCloneActivity.selectedItems);
        // For example, three selected items give "Send (3) Files", and an empty selection gives
        // "Send".
        binding.sendButton.setText(
            if (selectedList.isEmpty()) "Send" else "Send (${selectedList.size}) Files"
        )
}
