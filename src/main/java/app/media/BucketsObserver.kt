/*
 * Reacts to each UI state emitted for the image picker by switching the fragment between its
 * bucket list and its image grid. An empty-state value (UiStateEmpty) shows the buckets in a
 * one-column grid through the shared ItemAdapter, then posts an ActivityRunnable three seconds
 * later. A loaded value (UiStateLoaded) fills the fragment's image adapter in a three-column grid,
 * updates the header and count texts, and syncs the select-all icon. Both branches write fragment
 * fields (emptyView, updater, count, ivSelected), so this must run on the main thread after the
 * fragment's views exist.
 */
package app.media

import com.example.smartswitchaws.R
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class BucketsObserver(
    private val fragment: ImagePickerFragment,
    private val bucketList: RecyclerView,
    private val imageList: RecyclerView,
    private val permissionLayout: ConstraintLayout,
    private val headerText: TextView,
    private val adapter: ItemAdapter,
    private val countText: TextView,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        // The cast is unchecked, so a value of any other type throws ClassCastException; UiState
        // values other than the two handled here do nothing.
        val uiState = value as UiState
        if (uiState is UiStateEmpty) {
            Log.d("TAG", "onViewCreatedBuckets: ${uiState.items.size}")
            val items = uiState.items
            // With no buckets the empty view replaces both lists; the image grid stays hidden
            // either way because this state only lists buckets.
            if (items.isEmpty()) {
                fragment.emptyView.visibility = View.VISIBLE
                bucketList.visibility = View.GONE
                imageList.visibility = View.GONE
            } else {
                fragment.emptyView.visibility = View.GONE
                bucketList.visibility = View.VISIBLE
                imageList.visibility = View.GONE
            }
            permissionLayout.visibility = View.GONE
            fragment.emptyView.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            // Toggled false here and true in the loaded branch, following which of the two lists
            // is shown.
            fragment.updater.toggle(false)
            headerText.text = fragment.getString(2132017207)
            bucketList.layoutManager = GridLayoutManager(fragment.requireActivity(), 1)
            bucketList.adapter = adapter
            adapter.submitList(items)
            // Posted to the main looper, so it runs three seconds later on the main thread
            // whatever thread delivered the state.
            Handler(Looper.getMainLooper()).postDelayed(
                ActivityRunnable(fragment, 28),
                3000
            )
        } else if (uiState is UiStateLoaded) {
            // Clearing first makes the later submit compare against an empty list rather than the
            // previous bucket's images.
            fragment.imageAdapter.submitList(null)
            if (uiState.items.isEmpty()) {
                fragment.emptyView.visibility = View.VISIBLE
                bucketList.visibility = View.GONE
                imageList.visibility = View.GONE
            } else {
                fragment.emptyView.visibility = View.GONE
                bucketList.visibility = View.GONE
                imageList.visibility = View.VISIBLE
            }
            val items = uiState.items
            // The select-all icon is ticked only when every item is selected; with zero items 0
            // equals 0, so an empty bucket shows as ticked.
            val count = items.count { it.selected }
            permissionLayout.visibility = View.VISIBLE
            fragment.count = uiState.items.size
            val bucket = uiState.bucket
            // For a bucket "Camera" with 12 items this gives " Camera (12)", with a leading space.
            val title = " ${bucket.name} (${items.size})"
            countText.text = title
            fragment.updater.toggle(true)
            headerText.text = bucket.name
            imageList.layoutManager = GridLayoutManager(fragment.requireActivity(), 3)
            imageList.adapter = fragment.imageAdapter
            fragment.imageAdapter.submitList(items)
            imageList.visibility = View.GONE
            fragment.ivSelected.isSelected = count == items.size
            fragment.ivSelected.setImageResource(if (fragment.ivSelected.isSelected) R.drawable.check else R.drawable.circle)
            // Runs 100 ms later on the main thread, after the items have been submitted and the
            // grid's visibility set.
            Handler(Looper.getMainLooper()).postDelayed(
                ImageRefresh(
                    imageList,
                    0
                ), 100
            )
        }
    }
}
