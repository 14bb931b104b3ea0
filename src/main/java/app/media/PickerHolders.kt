package app.media

import android.net.Uri
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.gallery.model.ImageBucket
import app.gallery.model.VideoBucket
import app.gallery.picker.SelectionCallback
import app.transfer.FileModel
import com.example.smartswitchaws.R

/*
 * Row holders of ItemAdapter's four kinds, their row models and listeners, and the diffing of
 * its lists.
 */

/** What an album row shows: its name and its newest item. */
class BucketModel(val name: String, val thumbnailUri: Uri) {
    /**
     * Either kind of bucket becomes the same row model.
     */
    constructor(bucket: ImageBucket) : this(bucket.name, bucket.thumbnailUri)
    constructor(bucket: VideoBucket) : this(bucket.name, bucket.thumbnailUri)
}

/** Taps on an item of an open video album. */
class AlbumImageCallback(private val onClick: (FileModel) -> Unit) : (FileModel) -> Unit {
    override fun invoke(item: FileModel) = onClick(item)
}

/** Taps on a video album. */
class MediaCallback(private val onClick: (VideoBucket) -> Unit) : (VideoBucket) -> Unit {
    override fun invoke(bucket: VideoBucket) = onClick(bucket)
}

/** A picture of an open album: a tap ticks or unticks it and reports it to [listener]. */
class ImageHolder(val binding: ImageItemBinding, private val listener: SelectionCallback) :
    RecyclerView.ViewHolder(binding.root) {

    fun onItemClick(item: FileModel) {
        // The model flips first, so the tick drawn and the state reported always agree.
        item.selected = !item.selected
        binding.ivCheck.isSelected = item.selected
        binding.ivCheck.setImageResource(if (item.selected) R.drawable.check else R.drawable.circle)
        // The new tick is passed on, and the listener decides how the selection changes.
        listener.invoke(item, item.selected)
    }
}

/** An album of the album list: a tap opens it through [listener] (ImageLoadObserver kind 1). */
class BucketHolder(val binding: BucketItemBinding, private val listener: ImageLoadObserver) :
    RecyclerView.ViewHolder(binding.root) {

    fun onItemClick(bucket: ImageBucket) {
        listener.invoke(bucket)
    }
}

/** An item of an open video album: a tap ticks or unticks it and reports it to [listener]. */
class AlbumImageHolder(val binding: AlbumImageBinding, private val listener: AlbumImageCallback) :
    RecyclerView.ViewHolder(binding.root) {

    fun onItemClick(item: FileModel) {
        item.selected = !item.selected
        binding.ivCheck.isSelected = item.selected
        binding.ivCheck.setImageResource(if (item.selected) R.drawable.check else R.drawable.circle)
        // Only the item is passed, and its selected field already holds the new tick.
        listener.invoke(item)
    }
}

/** A video album: a tap opens it through [listener]. */
class AlbumHolder(val binding: AlbumItemBinding, private val listener: MediaCallback) :
    RecyclerView.ViewHolder(binding.root) {

    fun onItemClick(bucket: VideoBucket) {
        listener.invoke(bucket)
    }
}

/**
 * Diffing of ItemAdapter's lists: files are the same row by path, albums by bucket id; a row's
 * content is unchanged while its model and its tick are. [kind] names the list (ItemAdapter's
 * diffKindFor) for traces only: both kinds of item are told apart by type.
 */
class ItemDiffCallback(private val kind: Int) : DiffUtil.ItemCallback<Any>() {

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = when {
        // Files are matched by path, so a moved file counts as a new row.
        oldItem is FileModel && newItem is FileModel -> oldItem.path == newItem.path
        // Buckets are matched only within their own kind; an image bucket and a video bucket are
        // never the same row.
        oldItem is ImageBucket && newItem is ImageBucket -> oldItem.id == newItem.id
        oldItem is VideoBucket && newItem is VideoBucket -> oldItem.id == newItem.id
        else -> false
    }

    @Suppress("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = when {
        // The tick is checked apart from equality, so a changed tick alone always redraws the row.
        oldItem is FileModel && newItem is FileModel -> oldItem == newItem && oldItem.selected == newItem.selected
        else -> oldItem == newItem
    }
}
