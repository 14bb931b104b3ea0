/*
 * Reads every external image row from MediaStore, newest first, and collapses the rows into one
 * ImageBucket per folder id, using each folder's newest image as its thumbnail and date. The
 * result is sorted and posted to the view model's bucketList, or an empty list is posted if the
 * query fails.
 */
package app.media

import android.content.ContentUris
import android.provider.MediaStore
import android.util.Log
import app.gallery.model.ImageBucket
import app.sort.ModifiedComparator

class QueryImageBucketsCoroutine(
    private val viewModel: PickerViewModel,
) {
    suspend fun run() {
        val target = viewModel.bucketList
        val repository =
            viewModel.dataSource.repository
        val result: List<ImageBucket> =
            try {
                // Sorting by DATE_MODIFIED DESC makes the first row met for each bucket its most
                // recent image.
                repository.context.contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(
                        MediaStore.Images.ImageColumns.BUCKET_ID,
                        MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.ImageColumns._ID,
                        MediaStore.MediaColumns.DATE_MODIFIED
                    ),
                    null,
                    null,
                    "${MediaStore.MediaColumns.DATE_MODIFIED} DESC"
                )?.use { cur ->
                    if (cur.moveToFirst()) {
                        val idIdx =
                            cur.getColumnIndex(MediaStore.Images.ImageColumns._ID)
                        val bIdIdx =
                            cur.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID)
                        val bNameIdx =
                            cur.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME)
                        val dateCol = cur.getColumnIndex(MediaStore.Images.ImageColumns.DATE_MODIFIED)

                        // Insertion order keeps buckets in the order they are first met, newest
                        // image first.
                        val bucketsById =
                            LinkedHashMap<Long, ImageBucket>()

                        do {
                            try {
                                val bid =
                                    cur.getLong(bIdIdx)
                                // Later rows of a known bucket are skipped. Example: rows (bucket
                                // 1, 300), (bucket 2, 200), (bucket 1, 100) give bucket 1 with
                                // date 300 and bucket 2 with date 200.
                                if (!bucketsById.containsKey(bid)) {
                                    // A null display name fails the non-null String check and
                                    // throws; the catch below drops that row, and a later row of
                                    // the same bucket may still create the bucket.
                                    val bName: String =
                                        cur.getString(bNameIdx)
                                    val thumbUri =
                                        ContentUris.withAppendedId(
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                            cur.getLong(idIdx)
                                        )
                                    val dateModified = cur.getLong(dateCol)
                                    bucketsById[bid] = ImageBucket(
                                        thumbnailUri = thumbUri,
                                        id = bid,
                                        name = bName,
                                        dateModified = dateModified
                                    )
                                }
                            } catch (t: Throwable) {
                                // A failing row, including one read through a missing column index
                                // of -1, is only logged and the loop moves on.
                                t.printStackTrace()
                            }
                        } while (cur.moveToNext())

                        // Sorting is skipped when there are zero or one buckets.
                        bucketsById.values.toMutableList().also { list ->
                            if (list.size > 1) list.sortWith(
                                ModifiedComparator(3)
                            )
                        }
                    } else {
                        emptyList()
                    }
                } ?: emptyList()
            } catch (t: Throwable) {
                // Any exception from the query or cursor ends in an empty list rather than
                // propagating.
                t.printStackTrace()
                emptyList()
            }
        // postValue is used because it can be called off the main thread.
        target.postValue(TracksPayload(result))
        Log.e(
            "TEST",
            "showBuckets"
        )
    }
}
