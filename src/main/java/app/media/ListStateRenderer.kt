/*
 * Turns a BucketItem state into what the storage screen shows. An ItemsPayload fills
 * selectedGridView as a one-column list with the fixed auto-transfer title, hides contentLayout
 * and turns off back handling. A BucketVideos fills the same view as a three-column grid from
 * fragment.adapter, turns on back handling, and takes the title and count text from the bucket. It
 * also sets the fragment's selectedCount and totalCount, which VideoToggleListener then moves up
 * and down. Each state swaps selectedGridView's layout manager and adapter, so the last state
 * rendered decides which adapter is attached.
 */
package app.media

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.smartswitchaws.R

/**
 * Being a (BucketItem) -> Unit lets an instance be passed straight to anything that takes such a
 * callback. A BucketItem that is neither ItemsPayload nor BucketVideos leaves every view
 * untouched.
 */
class ListStateRenderer(
    val gridView: RecyclerView,
    val selectedGridView: RecyclerView,
    val emptyState: ConstraintLayout,
    val contentLayout: ConstraintLayout,
    val fragment: StoragePermissionFragment,
    val titleView: TextView,
    val adapter: ItemAdapter,
    val countView : TextView
) : (BucketItem) -> Unit {

    override fun invoke(state: BucketItem) {
        if (state is ItemsPayload) {
            val isListEmpty = state.items.isEmpty()
            if (isListEmpty) {
                gridView.isVisible = false
                selectedGridView.isVisible = false
            } else {
                emptyState.isVisible = false
                gridView.isVisible = true
                selectedGridView.isVisible = false
            }

           contentLayout.isVisible= false

            fragment.backCallback.isEnabled = false

            titleView.text= fragment.getString(R.string.auto_transfer)
            // A span count of 1 makes a single-column list. This branch binds the constructor's
            // adapter, not fragment.adapter.
            selectedGridView.layoutManager = GridLayoutManager(fragment.requireActivity(), 1)
            selectedGridView.adapter = adapter
            adapter.submitList(state.items)

        } else if (state is BucketVideos) {
            val isListEmpty = state.videos.isEmpty()
            if (isListEmpty) {

                gridView.visibility = View.GONE
                selectedGridView.visibility = View.GONE


            } else {
                emptyState.visibility = View.GONE

                gridView.visibility = View.GONE
                selectedGridView.visibility = View.VISIBLE
            }
            // Example: 12 videos with 3 ticked gives selectedCount 3 and leaves ivSelected
            // cleared; all 12 ticked sets it. An empty folder gives 0 == 0, so ivSelected is set.
            val selectedCount = state.videos.count { it.isSelected }
            // The folder's ticks so far, which VideoToggleListener counts on from.
            fragment.selectedCount = selectedCount
            fragment.ivSelected.isSelected = selectedCount == state.videos.size

            contentLayout.visibility = View.VISIBLE

            fragment.backCallback.isEnabled = true

            titleView.text = state.bucket.name
            fragment.totalCount = state.videos.size


            // With bucket "Camera" and 12 videos this reads " Camera (12)", with a leading space.
            countView.text = " ${state.bucket.name} (${state.videos.size})"

            selectedGridView.layoutManager = GridLayoutManager(fragment.requireActivity(), 3)
            selectedGridView.adapter = fragment.adapter
            // The safe call means nothing is submitted while fragment.adapter is null, even though
            // it is already attached above.
            fragment.adapter?.submitList(state.videos)

            Log.e("TAG", "onViewCreated list size: ${state.videos.size}")

            // Hidden briefly and shown again after 100 ms
            selectedGridView.visibility = View.GONE
            // The runnable goes to the main looper and runs after 100 ms even if another state has
            // been rendered in the meantime.
            Handler(Looper.getMainLooper()).postDelayed({
                selectedGridView.visibility = View.VISIBLE
            }, 100)

        }
    }
}
