/*
 * Observes picker state for both the image and the video picker, told apart by a private kind
 * fixed by the constructor used: 0 for ImagePickerFragment, 1 for VideoPickerFragment. Each kind
 * casts the emitted value to its own state type and the stored fragment to the matching picker, so
 * attaching an observer to the other picker's data throws ClassCastException. An empty state hides
 * the header layout and shows the bucket list in the given recycler through adapter. A loaded
 * state shows the layout, bucket name, item count and select-all icon and hands the items to the
 * fragment's own image adapter.
 */
package app.media

import com.example.smartswitchaws.R
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * kind picks the branch in invoke; adapter is held as a ListAdapter of Any so both public
 * constructors fit one field.
 */
class ContentStateObserver private constructor(
    private val kind: Int,
    private val layout: ConstraintLayout,
    private val fragment: Fragment,
    private val titleText: TextView,
    private val recycler: RecyclerView,
    private val adapter: ListAdapter<Any, RecyclerView.ViewHolder>,
    private val subtitleText: TextView,
) : (Any?) -> Unit {

    /**
     * Video picker form; sets kind 1.
     */
    constructor(
        titleText: TextView,
        subtitleText: TextView,
        layout: ConstraintLayout,
        recycler: RecyclerView,
        adapter: ItemAdapter,
        fragment: VideoPickerFragment,
    ) : this(1, layout, fragment, titleText, recycler, adapter, subtitleText)

    /**
     * Image picker form; sets kind 0.
     */
    constructor(
        fragment: ImagePickerFragment,
        layout: ConstraintLayout,
        titleText: TextView,
        recycler: RecyclerView,
        adapter: ItemAdapter,
        subtitleText: TextView,
    ) : this(0, layout, fragment, titleText, recycler, adapter, subtitleText)

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val uiState = value as UiState
                Log.e("testtag", "onViewCreated: observed")
                val f = fragment as ImagePickerFragment
                val layout = layout
                val titleText = titleText
                if (uiState is UiStateEmpty) {
                    Log.e("testtag", "onViewCreated: Buckets")
                    // Returning to the bucket list clears the select-all tick so it does not carry
                    // over into the next bucket opened.
                    f.ivSelected.isSelected = false
                    layout.visibility = View.GONE
                    f.updater.toggle(false)
                    titleText.text = f.getString(2132017207)
                    recycler.layoutManager = GridLayoutManager(f.requireActivity(), 1)
                    recycler.adapter = adapter
                    adapter.submitList(uiState.items)
                } else if (uiState is UiStateLoaded) {
                    // Stored on the fragment so other fragment code can reach the current bucket's
                    // items.
                    f.images = uiState.items
                    Log.e("testtag", "onViewCreated: Images")
                    val selectedCount = uiState.items.count { it.selected }
                    // Ticked only when all items are selected; an empty bucket counts as all
                    // selected because 0 equals 0.
                    f.ivSelected.isSelected = selectedCount == uiState.items.size
                    Log.d("TAG", "onViewCreated:${f.ivSelected} ")
                    f.ivSelected.setImageResource(
                        if (f.ivSelected.isSelected) R.drawable.check else R.drawable.circle
                    )
                    layout.visibility = View.VISIBLE
                    f.count = uiState.items.size
                    // For a bucket "Camera" with 12 items this gives " Camera (12)".
                    val title = " ${uiState.bucket.name} (${uiState.items.size})"
                    subtitleText.text = title
                    titleText.text = uiState.bucket.name
                    // Submitting an empty list first makes the next submit insert every row
                    // instead of diffing against the previous bucket's rows.
                    f.imageAdapter.submitList(emptyList())
                    f.imageAdapter.submitList(uiState.items)
                } else Unit
            }

            else -> {
                // Unlike the image branch, the video branch leaves ivSelected untouched when it
                // shows the bucket list.
                val uiState = value as VideoUiState
                val f = fragment as VideoPickerFragment
                val layout = layout
                val updater = f.updater
                val titleText = titleText
                if (uiState is VideoUiStateEmpty) {
                    layout.visibility = View.GONE
                    updater.toggle(false)
                    titleText.text = f.getString(2132017207)
                    recycler.layoutManager = GridLayoutManager(f.requireActivity(), 1)
                    recycler.adapter = adapter
                    adapter.submitList(uiState.items)
                } else if (uiState is VideoUiStateLoaded) {
                    val selectedCount = uiState.items.count { it.selected }
                    // As with images, e.g. 5 selected of 5 ticks the icon and 4 of 5 shows the
                    // circle.
                    f.ivSelected.isSelected = selectedCount == uiState.items.size
                    Log.d("TAG", "onViewCreatedS: ${uiState.items.size}")
                    f.ivSelected.setImageResource(
                        if (selectedCount == uiState.items.size) R.drawable.check else R.drawable.circle
                    )
                    layout.visibility = View.VISIBLE
                    updater.toggle(true)
                    titleText.text = uiState.bucket.name
                    f.count = uiState.items.size
                    val title = " ${uiState.bucket.name} (${uiState.items.size})"
                    subtitleText.text = title
                    // The video fragment's imageAdapter is nullable; ?. skips the submit while it
                    // is null.
                    f.imageAdapter?.submitList(uiState.items)
                } else Unit
            }
        }
    }
}
