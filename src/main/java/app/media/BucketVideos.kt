package app.media

import app.gallery.model.VideoBucket
import app.transfer.FileModel

/**
 * Pairs one video bucket with its videos.
 */
class BucketVideos(
        val bucket: VideoBucket,
        val videos: List<FileModel>

) : BucketItem()
