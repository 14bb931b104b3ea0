/*
 * Handles the select-all click: flips the fragment's ivSelected flag, brings every item in the
 * adapter's selection to that flag, then observes the view model's selectedItems with a
 * SelectionUpdater built from this listener's views.
 */
package app.media

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.home.actions.FunctionObserver
import app.media.ItemAdapter as MediaAdapter
import app.media.SelectMode as SelectAction
import app.media.StoragePermissionFragment as SelectionFragment

class SelectAllListener(
    private val headerText: TextView,
    private val footerText: TextView,
    private val rootLayout: ConstraintLayout,
    private val recyclerView: RecyclerView,
    private val adapter: MediaAdapter,
    private val fragment: SelectionFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The flag is flipped even when the adapter is null, so later clicks keep alternating.
        fragment.ivSelected.let {
            it.isSelected = !it.isSelected
        }
        fragment.adapter?.let { selectionAdapter ->
            val shouldSelectAll = fragment.ivSelected.isSelected
            selectionAdapter.selection.items.forEach { item ->
                if (item.selected != shouldSelectAll) {
                    item.selected = shouldSelectAll
                    selectionAdapter.notifyTicked(item, SelectAction.ToggleSelect)
                }
            }
            // One refresh after the loop rather than one per item.
            selectionAdapter.refresh()
        }
        fragment.viewModel?.selectedItems?.let {
            it.observe(
                fragment.viewLifecycleOwner,
                FunctionObserver(
                    SelectionUpdater(
                        headerText,
                        footerText,
                        rootLayout,
                        recyclerView,
                        adapter,
                        fragment
                    ), 5
                )
            )
        }


    }
}
