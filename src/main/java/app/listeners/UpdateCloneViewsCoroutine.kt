/*
 * Ends the shimmer loading effect and shows the category and file list only when storage
 * permission is held.
 */
package app.listeners

import android.view.View
import com.example.smartswitchaws.view.activities.PhoneCloneActivity

suspend fun UpdateCloneViewsCoroutine(activity: PhoneCloneActivity) {
    with(activity.binding) {
        loadingAnimation.hideShimmer()
        loadingAnimation.stopShimmer()
        if (activity.hasStoragePermission()) {
            categoryLayout.visibility = View.VISIBLE
            loadingView.visibility = View.INVISIBLE
            fileListLayout.visibility = View.VISIBLE
        } else {
            // Without permission, the loading view keeps whatever visibility it already had.
            categoryLayout.visibility = View.GONE
            fileListLayout.visibility = View.GONE
        }
    }
}
