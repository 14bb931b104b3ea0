/*
 * Builds the list of video buckets from MediaStore and publishes it through the view model's
 * imageData. load gets a context from the view model's data source and queries all external
 * videos, newest-modified first. It keeps one VideoBucket per bucket id, sorts the result and
 * posts it wrapped in an ItemsPayload. Query and read failures produce an empty list rather than
 * an exception.
 */
package app.media

import android.content.ContentUris
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import app.gallery.model.ContextHolder
import app.gallery.model.VideoBucket
import app.sort.ModifiedComparator
import app.media.PickerViewModel
import java.util.Collections

class VideoBucketLoader(private val viewModel: PickerViewModel) {


    fun load() {
        val imageData = viewModel.imageData
        val dataSource = viewModel.dataSource
        val contextHolder = dataSource.contextHolder as ContextHolder
        // A null cursor, an empty result and any thrown error all end as emptyList; use closes the
        // cursor in each case.
        val buckets: List<VideoBucket> = try {
            contextHolder.context.contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                arrayOf(
                    MediaStore.Video.Media.BUCKET_ID,
                    MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.DATE_MODIFIED
                ),
                null,
                null,
                MediaStore.Video.Media.DATE_MODIFIED + " DESC"
            )?.use { cursor ->
                if (!cursor.moveToFirst()) {
                    emptyList()
                } else {
                    val idCol: Int = cursor.getColumnIndex(MediaStore.Video.Media._ID)
                    val bucketIdCol: Int = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID)
                    val bucketNameCol: Int = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME)
                    val dateModifiedCol: Int = cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED)
                    // LinkedHashMap keeps first-seen order, and rows arrive by DATE_MODIFIED
                    // descending, so a bucket's first row is its newest video. For example, rows
                    // (bucket 7, id 100, t 50), (bucket 3, id 101, t 40), (bucket 7, id 102, t 30)
                    // give bucket 7 with id 100 and date 50, then bucket 3 with id 101 and date
                    // 40.
                    val bucketMap: MutableMap<Long?, VideoBucket> = LinkedHashMap<Long?, VideoBucket>()
                    do {
                        // A failure on one row is printed and skips only that row. An example is a
                        // missing column, whose index of -1 makes the getter throw.
                        try {
                            val id = cursor.getLong(bucketIdCol)
                            if (!bucketMap.containsKey(id)) {
                                var name: String? = cursor.getString(bucketNameCol)
                                if (name == null) {
                                    // A null display name becomes a single space, so VideoBucket
                                    // receives a non-null name.
                                    name = " "
                                }
                                val date = cursor.getLong(dateModifiedCol)
                                val uri: Uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor.getLong(idCol))
                                val bucket = VideoBucket(uri, id, date, name)
                                bucketMap[id] = bucket
                            }
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                    } while (cursor.moveToNext())
                    val list1: MutableList<VideoBucket> = ArrayList(bucketMap.values)
                    // Sorting is skipped for zero or one bucket; otherwise ModifiedComparator(4)
                    // sets the final order.
                    if (list1.size > 1) {
                        Collections.sort(list1, ModifiedComparator(4))
                    }
                    Log.d("2222", "getBuckets: " + bucketMap.size)
                    list1
                }
            } ?: emptyList()
        } catch (e: Throwable) {
            e.printStackTrace()
            emptyList()
        }
        imageData.postValue(ItemsPayload(buckets))
    }
}
