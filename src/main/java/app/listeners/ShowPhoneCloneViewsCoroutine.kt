/*
 * Switches the clone screen from loading to selection; INVISIBLE keeps the loading view's space,
 * while GONE takes the file list out of the layout.
 */
package app.listeners

import android.view.View
import com.example.smartswitchaws.view.activities.PhoneCloneActivity

suspend fun ShowPhoneCloneViewsCoroutine(activity: PhoneCloneActivity) {
    with(activity.binding) {
        sendButton.visibility = View.VISIBLE
        selectionView.visibility = View.VISIBLE
        loadingView.visibility = View.INVISIBLE
        fileListLayout.visibility = View.GONE
    }
}
