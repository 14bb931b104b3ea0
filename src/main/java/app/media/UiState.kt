package app.media

import app.gallery.model.ImageBucket
import app.gallery.model.VideoBucket
import app.transfer.FileModel

/** What a media picker page shows: its list of albums, or the items of one album. */
abstract class UiState

/** The album list ([items] are the albums, e.g. ImageBucket); no album is open. */
class UiStateEmpty(val items: List<Any>) : UiState()

/** An album is open: [bucket] names it and [images] are its items, ticked as selected. */
class UiStateLoaded(val bucket: BucketInfo, val images: List<FileModel>) : UiState() {

    constructor(bucket: ImageBucket, images: List<FileModel>) : this(BucketInfo(bucket.id, bucket.name), images)

    constructor(bucket: VideoBucket, images: List<FileModel>) : this(BucketInfo(bucket.id, bucket.name), images)

    /** The album's items (the observers' name for [images]). */
    val items: List<FileModel>
        get() = images

    /** The album (the folder observers' name for [bucket]). */
    val folder: BucketInfo
        get() = bucket
}

/** The open album of a [UiStateLoaded]: its MediaStore bucket id and its name. */
class BucketInfo(val id: Long, val name: String)
