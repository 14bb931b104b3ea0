package app.media

import app.gallery.model.ImageBucket

/**
 * Holds the chosen bucket and, when given, the list it was picked from. buckets may be null.
 */
class BucketSelectionState(
    val imageBucket: ImageBucket,
    val buckets: ArrayList<ImageBucket>?,
) : BucketStateBase() {
}
