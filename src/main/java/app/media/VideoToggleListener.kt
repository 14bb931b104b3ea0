/*
 * Reacts to a change in a video's selection and expects video.isSelected to already hold the new
 * state. It moves the fragment's selectedCount up or down by one and sets ivSelected when the
 * count equals totalCount. Example: totalCount 4, count 3, one more tick gives 4 and ivSelected is
 * set. Only ToggleSelect also updates the view model's list and observes listViewModel's job.
 */
package app.media

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.home.actions.FunctionObserver
import app.transfer.FileModel as MediaFileItem

class VideoToggleListener(
    val countView: TextView,
    val titleView: TextView,
    val layout: ConstraintLayout,
    val recyclerView: RecyclerView,
    val fragment: StoragePermissionFragment
) : (MediaFileItem, SelectMode) -> Unit {
    override fun invoke(video: MediaFileItem, clickType: SelectMode) {
        if (video.isSelected)
            fragment.selectedCount++
        else
            fragment.selectedCount--

        fragment.ivSelected.isSelected = fragment.selectedCount == fragment.totalCount

        when (clickType) {
            SelectMode.ToggleSelect -> {

                fragment.viewModelDelegate.value.updateSelectedList(video, video.isSelected)

                fragment.listViewModel?.job?.observe(
                    fragment.viewLifecycleOwner, FunctionObserver(
                        SelectionStateObserver(countView, titleView, layout, recyclerView, fragment),
                        5
                    )
                )
            }

            else -> {}
        }
    }

}
