/*
 * Shows every listed item as one line of text and reveals the action button, whose click listener
 * gets the matching keys.
 */
package app.listeners

import android.view.View
import android.widget.Button
import android.widget.TextView
import app.adapter.ViewHolderClickListener
import com.example.smartswitchaws.view.activities.GalleryActivity

internal suspend fun ShowGalleryListCoroutine(
    activity: GalleryActivity,
    itemList: ArrayList<String>,
    itemPathList: ArrayList<String>
) {
    // Removing the brackets from the list's toString leaves comma-separated entries, so [a 2KB, b
    // 5KB] becomes a 2KB, b 5KB.
    with(activity.binding) {
        (itemsText as TextView).text = itemList.toString().replace("]", "").replace("[", "")
        (itemsText as TextView).visibility = View.VISIBLE
        (actionButton as Button).visibility = View.VISIBLE
        (actionButton as Button).setOnClickListener(
            ViewHolderClickListener(
                index = 5,
                activity = activity,
                list = itemPathList
            )
        )
    }
}
