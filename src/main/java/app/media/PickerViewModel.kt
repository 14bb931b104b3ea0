package app.media

import android.content.ContentUris
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.gallery.model.ContextHolder
import app.gallery.model.ImageBucket
import app.gallery.model.VideoBucket
import app.transfer.FileModel
import app.transfer.SelectionViewModel
import app.util.EventLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The albums and album items of a media picker page, read from MediaStore: [kind] 0 the images
 * (the images page), any other kind the audio files (the music page), grouped by their
 * MediaStore bucket, i.e. their folder. [dataSource] is the EventLogger kind 1 holding the
 * MediaRepository the queries go through and the ContextHolder that formats sizes; [selection]
 * is the screen's selection, whose files come back ticked.
 *
 * [imageData] carries the page state: UiStateEmpty with the albums, then UiStateLoaded for the
 * album opened. [bucketList] carries the album list as a TracksPayload as well. The music page
 * (StoragePermissionFragment's ListStateRenderer) takes its states in its own form: an
 * ItemsPayload of its albums as VideoBucket, then BucketVideos for the album opened ([openItem]).
 */
class PickerViewModel(
    val dataSource: EventLogger,
    val selection: SelectionViewModel,
    val kind: Int,
) : ViewModel() {

    /** The page state (albums, or one album's items). */
    val imageData = MutableLiveData<UiState>()

    /** The album list, as the album observers take it. */
    val bucketList = MutableLiveData<TracksPayload>()

    /** The same album list, read-only. */
    val bucketSource: LiveData<TracksPayload>
        get() = bucketList

    /** The album chosen last (BucketStateBase observers). */
    val selectionData = MutableLiveData<BucketStateBase>()

    /** The page state, under the name the music page observes it by. */
    val job: LiveData<UiState>
        get() = imageData

    /** The page state, under the name the music page's select-all control follows it by. */
    val selectedItems: LiveData<UiState>
        get() = imageData

    /** The albums found by the last [reset]. */
    private var buckets: List<ImageBucket> = emptyList()

    /**
     * Both the album query and the item query run against this collection, and the thumbnail URIs
     * are built on it. Switching kind switches all three together.
     */
    private val collection: Uri
        get() = if (kind == 0) MediaStore.Images.Media.EXTERNAL_CONTENT_URI else MediaStore.Audio.Media.EXTERNAL_CONTENT_URI

    /** Starts [reset] in the view model's scope, off the main thread. */
    fun startLoading() {
        // reset queries the ContentResolver synchronously, so it runs on IO and publishes with
        // postValue.
        viewModelScope.launch(Dispatchers.IO) {
            reset()
        }
    }

    /**
     * Reads the albums again, newest first: one per bucket, named by the bucket and shown by
     * its newest item. Blocking; call it off the main thread.
     */
    fun reset() {
        // LinkedHashMap keeps insertion order, so the albums stay in the newest-first order of the
        // query.
        val found = LinkedHashMap<Long, ImageBucket>()
        try {
            dataSource.repository.context.contentResolver.query(
                collection,
                arrayOf(
                    MediaStore.MediaColumns._ID,
                    MediaStore.MediaColumns.BUCKET_ID,
                    MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
                    MediaStore.MediaColumns.DATE_MODIFIED
                ),
                null,
                null,
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC"
            )?.use { cursor ->
                val idColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)
                val bucketColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_ID)
                val nameColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)
                val dateColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_MODIFIED)
                while (cursor.moveToNext()) {
                    val bucketId = cursor.getLong(bucketColumn)
                    // Rows come newest first, so the first row of a bucket gives its thumbnail.
                    if (found.containsKey(bucketId)) continue
                    // A row without a bucket name is skipped without claiming its bucket, so an
                    // older row of that bucket may still become the album's entry.
                    val name = cursor.getString(nameColumn) ?: continue
                    // The thumbnail is the row's content URI. For example, _ID 42 gives the
                    // collection URI followed by "/42".
                    found[bucketId] = ImageBucket(
                        ContentUris.withAppendedId(collection, cursor.getLong(idColumn)),
                        bucketId,
                        cursor.getLong(dateColumn),
                        name
                    )
                }
            }
        } catch (e: Exception) {
            // A failing query is only logged. The albums read before the failure are still
            // published, and none are published when it fails at once.
            Log.e("PickerViewModel", "albums: ${e.message}")
        }
        buckets = found.values.toList()
        // postValue, because this runs off the main thread. Both LiveData get the same album list.
        bucketList.postValue(TracksPayload(buckets))
        if (kind == 0) {
            imageData.postValue(UiStateEmpty(buckets))
        } else {
            // The music page reads VideoBucket, so each album is copied field by field.
            imageData.postValue(ItemsPayload(buckets.map { VideoBucket(it.thumbnailUri, it.id, it.dateModified, it.name) }))
        }
    }

    /** Shows the album list found last again (back from an album). */
    fun showBuckets() {
        // setValue must run on the main thread. Nothing is queried again; this reuses the last
        // reset.
        imageData.value = UiStateEmpty(buckets)
        bucketList.value = TracksPayload(buckets)
    }

    /**
     * Reads the items of [bucket], newest first, ticking those already selected on the screen
     * (matched by path). Blocking; call it off the main thread.
     */
    fun loadBucket(bucket: ImageBucket) {
        val items = readBucket(bucket.id, bucket.name)
        // A copy of the list, so selectionData and imageData never share one list instance.
        selectionData.postValue(BucketSelectionState(bucket, ArrayList(items)))
        imageData.postValue(UiStateLoaded(bucket, items))
    }

    /**
     * The music page's [loadBucket]: reads the items of [bucket] and shows them as BucketVideos.
     * Blocking; call it off the main thread.
     */
    fun openItem(bucket: VideoBucket) {
        imageData.postValue(BucketVideos(bucket, readBucket(bucket.id, bucket.name)))
    }

    /** The items of the bucket [bucketId] (named [bucketName] in traces), ticked as in [loadBucket]. */
    private fun readBucket(bucketId: Long, bucketName: String): List<FileModel> {
        val items = ArrayList<FileModel>()
        val holder = dataSource.contextHolder
        try {
            dataSource.repository.context.contentResolver.query(
                collection,
                arrayOf(
                    MediaStore.MediaColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.DATA,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.SIZE
                ),
                MediaStore.MediaColumns.BUCKET_ID + " = ?",
                arrayOf(bucketId.toString()),
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC"
            )?.use { cursor ->
                val nameColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)
                // getColumnIndexOrThrow throws if a column is absent. The catch below then logs it
                // and leaves the list empty.
                val pathColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
                val mimeColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)
                val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)
                while (cursor.moveToNext()) {
                    // Rows without a path are dropped, because ticking matches items by path.
                    val path = cursor.getString(pathColumn) ?: continue
                    // Without a display name, the last part of the path is used. For example,
                    // "/sdcard/Music/a.mp3" gives "a.mp3".
                    val name = cursor.getString(nameColumn) ?: path.substringAfterLast('/')
                    items.add(
                        FileModel(name, path, cursor.getString(mimeColumn), ContextHolder.formatSize(holder, cursor.getLong(sizeColumn)))
                    )
                }
            }
        } catch (e: Exception) {
            Log.e("PickerViewModel", "album $bucketName: ${e.message}")
        }
        // The selected paths are copied under the selection's lock, so the ticking loop below runs
        // without holding it. The hash set makes each lookup constant time.
        val picked = synchronized(selection.selectedFiles) { selection.selectedFiles.map { it.path }.toHashSet() }
        for (item in items) {
            // Every item is set, true or false, so no stale tick survives from an earlier read.
            item.selected = picked.contains(item.path)
        }
        return items
    }
}
