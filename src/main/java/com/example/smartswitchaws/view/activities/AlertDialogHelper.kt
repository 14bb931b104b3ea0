package com.example.smartswitchaws.view.activities

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * A plain message dialog with an OK button that only closes it; RewardActivity tells with it
 * that there is nothing on the clipboard to paste.
 */
object AlertDialogHelper {

    /**
     * Builds and shows the dialog at once; tapping OK only dismisses it, so no action runs after
     * it closes.
     */
    fun show(context: Context, title: String, message: String) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
            .show()
    }
}
