/*
 * Loads the videos of one MediaStore bucket, newest modification first, into file models and marks
 * each as selected or not. It then posts them on imageData as a loaded UI state. The context comes
 * from the view model's data source. A failed query gives an empty list, and a failing row is
 * skipped without ending the scan. Selection is decided twice: first by path against
 * selectedFiles, then by equality under a lock on that list, and the second pass overwrites the
 * first.
 */
package app.media

import android.provider.MediaStore
import app.gallery.model.ContextHolder
import app.transfer.FileModel as MediaFileItem
import app.gallery.model.VideoBucket

internal suspend fun VideoBucketLoader2(
    instance: PickerViewModel,
    bucket: VideoBucket
) {
    val collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
    // The cast throws ClassCastException if the secondary source is not a ContextHolder.
    val contextHolder = instance.dataSource.secondary as ContextHolder
    val projection = arrayOf(
        MediaStore.Video.Media._ID,
        MediaStore.Video.Media.TITLE,
        MediaStore.Video.Media.DISPLAY_NAME,
        MediaStore.Video.Media.SIZE,
        MediaStore.Video.Media.DURATION,
        MediaStore.Video.Media.MIME_TYPE,
        MediaStore.Video.Media.DATA,
        MediaStore.Video.Media.DATE_MODIFIED
    )
    // The bucket id is passed as a bound argument rather than placed in the selection text.
    val selection = "${MediaStore.Video.Media.BUCKET_ID} = ?"
    val selectionArgs = arrayOf(bucket.bucketId.toString())
    val sortOrder = "${MediaStore.Video.Media.DATE_MODIFIED} DESC"
    // A null cursor and a thrown query both reach the elvis operator and give an empty list. A
    // cursor with no rows returns emptyList directly.
    var images: List<MediaFileItem> = try {
        contextHolder.context.contentResolver.query(
            collection,
            projection,
            selection,
            selectionArgs,
            sortOrder
        )?.use { cursor ->
            if (!cursor.moveToFirst()) emptyList()
            else {
                val idColumn = cursor.getColumnIndex(MediaStore.Video.Media._ID)
                val nameColumn = cursor.getColumnIndex(MediaStore.Video.Media.TITLE)
                val displayName = cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)
                val sizeColumn = cursor.getColumnIndex(MediaStore.Video.Media.SIZE)
                // Capacity is set to the row count, so the list does not need to grow while rows
                // are added.
                val videos = ArrayList<MediaFileItem>(cursor.count)
                do {
                    try {
                        cursor.getLong(idColumn)
                        val title = cursor.getString(nameColumn)
                        cursor.getString(displayName)
                        val videoURL = cursor.getString(
                            cursor.getColumnIndex(MediaStore.Video.Media.DATA)
                        )

                        // The byte count is turned into display text by ContextHolder.formatSize
                        // before it is stored.
                        val size = ContextHolder.formatSize(
                            contextHolder, cursor.getLong(sizeColumn)
                        )
                        // Every item gets the fixed type label "Videos" instead of the row's MIME
                        // type.
                        videos.add(
                            MediaFileItem(
                                title,
                                videoURL,
                                "Videos",
                                size
                            )
                        )
                    } catch (ex: Throwable) {
                        ex.printStackTrace()
                    }
                } while (cursor.moveToNext())
                videos
            }
        }
    } catch (ex: Throwable) {
        ex.printStackTrace()
        null
    } ?: emptyList()
    for (i in images.indices) {
        // Each non-matching selected file met before a match sets the flag to false. The break
        // stops at the first path match. If selectedFiles is empty, the flag is left unchanged.
        outer@ for (file in instance.selection.selectedFiles) {
            if (images[i].path == file.path) {
                images[i].isSelected = true
                break@outer
            }
            images[i].isSelected = false
        }
    }
    instance.selection.apply {
        // Holding the lock on selectedFiles keeps the list from changing under another holder of
        // the same lock while contains runs. This pass sets the final flag using the file model's
        // equality.
        synchronized(this.selectedFiles) {
            for (file in images) {
                if (this.selectedFiles.contains(file)) {
                    file.isSelected = true
                } else {
                    file.isSelected = false
                }
            }
        }
    }
    // postValue is used because this suspend function may run off the main thread. Observers
    // receive UiStateLoaded carrying the bucket and its images.
    instance.imageData.postValue(
        UiStateLoaded(bucket = bucket, images = images)
    )
}
