/*
 * One ListAdapter serving four row kinds fixed at construction: 0 selectable image files, 1 image
 * buckets, 2 selectable album files, 3 video buckets. The kind selects the diff variant, stable
 * id, layout, holder class and listener cast, so viewKind and listener have to match, which each
 * public constructor ensures by pairing them. Rows report taps through their holder to listener.
 * selection and notifyTicked let a select-all control walk the FileModel rows and report each
 * change as a row tap would.
 */
package app.media

import com.example.smartswitchaws.R
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.AlbumImageModel
import app.binding.ImageItemModel
import app.transfer.FileModel
import app.gallery.model.ImageBucket
import app.gallery.model.VideoBucket
import app.gallery.picker.SelectionCallback

// Diff callback variant used for each view kind
private fun diffKindFor(viewKind: Int): Int = when (viewKind) {
    // Maps view kind to ItemDiffCallback variant: kind 0 uses 2, kind 1 uses 1, kind 2 uses 4, and
    // kind 3 or any other uses 3.
    0 -> 2
    1 -> 1
    2 -> 4
    else -> 3
}

/**
 * listener is typed Function<*> to hold any callback type; onCreateViewHolder and notifyTicked
 * cast it back according to viewKind.
 */
class ItemAdapter private constructor(
    private val viewKind: Int,
    private val listener: Function<*>,
) : ListAdapter<Any, RecyclerView.ViewHolder>(ItemDiffCallback(diffKindFor(viewKind))) {

    constructor(listener: SelectionCallback) : this(0, listener)

    constructor(listener: ImageLoadObserver) : this(1, listener)

    constructor(listener: AlbumImageCallback) : this(2, listener)

    constructor(listener: MediaCallback) : this(3, listener)

    /**
     * Kind 3 for the music page's folder list: a tap on a folder opens it through listener
     * (ContactsCallback kind 1).
     */
    constructor(listener: ContactsCallback) : this(3, MediaCallback { bucket -> listener(bucket) })

    /**
     * Kind 2 for the music page's tracks: a tap ticks or unticks a track and reports it to
     * listener as a toggle.
     */
    constructor(listener: VideoToggleListener) :
        this(2, AlbumImageCallback { item -> listener(item, SelectMode.ToggleSelect) }) {
        // Keeping the listener lets notifyTicked pass the select mode through, which the wrapped
        // AlbumImageCallback cannot carry.
        toggleListener = listener
    }

    /** The music page's track listener, which also takes ticks set from outside a row. */
    private var toggleListener: VideoToggleListener? = null

    /** The files listed now (albums left out), as the select-all control goes through them. */
    val selection: ItemSelection
        get() = ItemSelection(currentList.filterIsInstance<FileModel>())

    /** The files of an adapter's list. */
    class ItemSelection(val items: List<FileModel>)

    /** Redraws every row, e.g. after select-all changed their ticks. */
    fun refresh() {
        notifyDataSetChanged()
    }

    /**
     * Reports [item], ticked or unticked from outside its row (select-all), to the listener as a
     * tap on the row would; [mode] is how it was ticked (the music page's listener tells them
     * apart).
     */
    fun notifyTicked(item: FileModel, mode: SelectMode) {
        // The music page's listener takes priority; otherwise kind 0 gets the item with its
        // current selected flag, kind 2 gets the item alone, and bucket kinds ignore the call.
        val toggle = toggleListener
        if (toggle != null) {
            toggle(item, mode)
            return
        }
        when (viewKind) {
            0 -> (listener as SelectionCallback).invoke(item, item.selected)
            2 -> (listener as AlbumImageCallback).invoke(item)
            else -> Unit
        }
    }

    override fun getItemId(position: Int): Long = when (viewKind) {
        // File rows use the name's hash and bucket rows their bucketId, so two files with the same
        // name get the same id.
        0 -> (getItem(position) as FileModel).name.hashCode().toLong()
        1 -> (getItem(position) as ImageBucket).bucketId
        2 -> (getItem(position) as FileModel).name.hashCode().toLong()
        else -> (getItem(position) as VideoBucket).bucketId
    }

    /**
     * Each adapter has one layout, chosen by viewKind, so a single view type covers every row.
     */
    override fun getItemViewType(position: Int): Int = 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewKind) {
            0 -> {
                val holder0 = holder as ImageHolder
                val fileModel = getItem(position) as FileModel
                holder0.binding.item = ImageItemModel(fileModel)
                Log.e("TAG viewModel", "bind: $fileModel")
                // Icon and isSelected are both set on every bind because a recycled holder still
                // shows the previous row's tick.
                if (fileModel.selected) {
                    holder0.binding.ivCheck.setImageResource(R.drawable.check)
                } else {
                    holder0.binding.ivCheck.setImageResource(R.drawable.circle)
                }
                // Reset on each bind so a recycled row reports its current item rather than the
                // one it showed before.
                holder0.binding.root.setOnClickListener { holder0.onItemClick(fileModel) }
                holder0.binding.ivCheck.isSelected = fileModel.selected
                holder0.binding.executePendingBindings()
            }

            1 -> {
                val holder1 = holder as BucketHolder
                val bucket = getItem(position) as ImageBucket
                holder1.binding.item = BucketModel(bucket)
                holder1.binding.root.setOnClickListener { holder1.onItemClick(bucket) }
                holder1.binding.executePendingBindings()
                Log.e("TAG", "bindTextLength: ${holder1.binding.tvName}")
            }

            2 -> {
                val holder2 = holder as AlbumImageHolder
                val fileModel2 = getItem(position) as FileModel
                // A new model per bind, carrying only the file's name.
                val model = AlbumImageModel()
                model.name = fileModel2.name
                holder2.binding.item = model
                if (fileModel2.selected) {
                    holder2.binding.ivCheck.setImageResource(R.drawable.check)
                } else {
                    holder2.binding.ivCheck.setImageResource(R.drawable.circle)
                }
                holder2.binding.root.setOnClickListener { holder2.onItemClick(fileModel2) }
                holder2.binding.ivCheck.isSelected = fileModel2.selected
                holder2.binding.executePendingBindings()
            }

            else -> {
                // Kind 3 and any other kind bind VideoBucket rows, including the ContactsCallback
                // form that wraps its listener in a MediaCallback.
                val holder3 = holder as AlbumHolder
                val video = getItem(position) as VideoBucket
                holder3.binding.item = BucketModel(video)
                holder3.binding.root.setOnClickListener { holder3.onItemClick(video) }
                holder3.binding.executePendingBindings()
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder = when (viewKind) {
        // Each holder gets listener cast to its own callback type, so a mismatched kind would
        // throw here when the first row is created.
        0 -> ImageHolder(
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.image_item,
                parent,
                false
            ), listener as SelectionCallback
        )

        1 -> BucketHolder(
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.bucket_item,
                parent,
                false
            ), listener as ImageLoadObserver
        )

        2 -> AlbumImageHolder(
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.album_image,
                parent,
                false
            ), listener as AlbumImageCallback
        )

        else -> AlbumHolder(
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.album_item,
                parent,
                false
            ), listener as MediaCallback
        )
    }
}
