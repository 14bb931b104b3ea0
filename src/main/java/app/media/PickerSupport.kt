package app.media

import app.gallery.model.ContextHolder
import app.gallery.model.ImageBucket
import app.gallery.model.MediaRepository
import app.gallery.model.VideoBucket
import app.transfer.PermissionViewModel
import app.util.EventLogger

/*
 * Names the picker helpers of this package read on their models: the data source of a
 * PickerViewModel (EventLogger kind 1 built from a MediaRepository and a ContextHolder), the
 * album ids the adapters key their rows by, and the storage-access step the result callbacks take.
 */

/** The media store side of a picker data source. */
val EventLogger.repository: MediaRepository
    get() = primary as MediaRepository

/** The size formatter side of a picker data source. */
val EventLogger.contextHolder: ContextHolder
    get() = secondary as ContextHolder

/** The MediaStore bucket id of the album. */
val ImageBucket.bucketId: Long
    get() = id

/** The MediaStore bucket id of the album. */
val VideoBucket.bucketId: Long
    get() = id

/** Storage access was just granted (a settings screen came back with it): the pages' state follows. */
fun PermissionViewModel.onPermissionGranted() {
    // Only the shared state is refreshed here; no view is touched directly.
    updateState()
}
