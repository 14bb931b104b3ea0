package com.example.smartswitchaws.view.activities

import android.app.Activity
import android.content.Context
import android.content.Intent

/** Small helpers the key screens share. */
object ObjectUtil {

    /** Offers [text] as plain text to any app that can send it, through the system chooser. */
    @JvmStatic
    fun shareText(context: Context, text: String) {
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, text)
        val chooser = Intent.createChooser(send, null)
        // A context that is not an activity can only start the chooser as a new task.
        if (context !is Activity) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(chooser)
    }
}
