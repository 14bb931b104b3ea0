/*
 * Renders a UiState into the selection screen's views as a function object. An empty state hides
 * the content, disables emptyState, shows the no-items text and sets a one-column grid. A loaded
 * state counts selected items to set the select-all flag and icon, shows the content, writes the
 * folder name and item count, and passes the items to the fragment's itemListener. Any other
 * UiState leaves the views unchanged.
 */
package app.media

import com.example.smartswitchaws.R
import android.view.View
import app.transfer.FileModel
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.media.StoragePermissionFragment as SelectionFragment

class SelectionStateObserver(
    private val titleView: TextView,
    private val countView: TextView,
    private val contentView: ConstraintLayout,
    private val recyclerView: RecyclerView,
    private val fragment: SelectionFragment
) : (UiState) -> Unit {
    override fun invoke(p1: UiState) {
        when (p1) {
            is UiStateEmpty -> {
                contentView.visibility = View.GONE
                fragment.emptyState.isEnabled = false
                titleView.text = fragment.getString(R.string.no_items)
                // A new one-column grid replaces the list's current layout.
                recyclerView.layoutManager =
                    GridLayoutManager(fragment.requireActivity(), 1)
            }
            is UiStateLoaded -> {
                val items = p1.items as List<FileModel>
                var selectedCount = 0

                // With four items all selected the check icon shows; with three of four selected
                // the unselected icon shows.
                for (item in items) {
                    if (item.selected) {
                        selectedCount++
                    }
                }
                // Selected only when every item is, including an empty list where both counts
                // are 0; the next select-all click reads it.
                fragment.ivSelected.isSelected = selectedCount == items.size
                fragment.ivSelected.setImageResource(
                    if (selectedCount == items.size) {
                        R.drawable.baseline_check_24
                    } else {
                        R.drawable.ic_checkbox_unselect
                    }
                )
                contentView.visibility = View.VISIBLE
                fragment.emptyState.isEnabled = true

                val folder = p1.folder

                titleView.text = folder.name
                fragment.selectedCount = items.size

                // A folder named Docs with three items shows " Docs (3)", leading space included.
                countView.text =
                    " ${folder.name} (${items.size})"
                // Skipped when no itemListener is set.
                fragment.itemListener?.onItemsChanged(items)
            }
        }
    }
}
