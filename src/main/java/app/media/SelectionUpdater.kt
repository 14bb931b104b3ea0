package app.media

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * The music page after select-all (SelectAllListener): follows the page state and, while a
 * folder is open, brings the counts, the select-all tick, the folder's title and count and its
 * ticks in line with the folder's items. [folderAdapter] is the folder list's, which a tick
 * leaves as it is.
 */
class SelectionUpdater(
    private val headerText: TextView,
    private val footerText: TextView,
    private val rootLayout: ConstraintLayout,
    private val recyclerView: RecyclerView,
    @Suppress("UNUSED_PARAMETER") folderAdapter: ItemAdapter,
    private val fragment: StoragePermissionFragment,
) : (UiState) -> Unit {

    override fun invoke(state: UiState) {
        if (state !is BucketVideos) {
            return
        }
        val items = state.videos
        val ticked = items.count { it.selected }
        fragment.totalCount = items.size
        fragment.selectedCount = ticked
        fragment.ivSelected.isSelected = ticked == items.size
        headerText.text = state.bucket.name
        footerText.text = " ${state.bucket.name} (${items.size})"
        rootLayout.visibility = View.VISIBLE
        recyclerView.adapter?.notifyDataSetChanged()
    }
}
