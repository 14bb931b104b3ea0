package app.media

import app.gallery.model.ImageBucket
import app.transfer.FileModel

/**
 * Holds the chosen bucket and its items (FileModel); the select-all state is read from them.
 */
class BucketSelectionState(
    val imageBucket: ImageBucket,
    val buckets: ArrayList<FileModel>,
) : BucketStateBase() {
}
