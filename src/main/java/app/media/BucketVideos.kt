package app.media

import app.gallery.model.VideoBucket

/**
 * Pairs one video bucket with its videos. The list may be null.
 */
class BucketVideos(
        val bucket: VideoBucket,
        val videos: List<*>?

) : BucketItem()
