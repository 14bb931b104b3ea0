/*
 * Runs four MediaStore queries in a fixed order: photos, videos, music, then documents. Each query
 * yields Found pairs of a clone item and its byte count. The view model gets the items and their
 * summed size, and the list is posted to LiveData from this background thread. Then show switches
 * to the main thread to record every size and draw the row through PhoneCloneCallback with that
 * category's mode.
 */
package app.listeners

import android.net.Uri
import android.provider.MediaStore
import app.transfer.FileModel
import app.utils.formatSize
import com.example.smartswitchaws.view.activities.PhoneCloneActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Reads the media categories of the phone clone from the MediaStore (photos, videos, music and
 * documents, the files still on storage), puts each into the view model with its total size,
 * and shows its row (PhoneCloneCallback modes 0 to 3) on the main thread. Runs off the main
 * thread and needs the storage permission.
 */
class CloneMediaScanner(private val activity: PhoneCloneActivity) {

    /**
     * Each show call suspends until its main-thread work ends, so rows appear one category at a
     * time and in this order.
     */
    suspend fun scan() {
        val viewModel = activity.viewModel
        val photos = query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Photos", null, null)
        viewModel.photos = photos.map { it.model }
        // Uses the raw byte counts, not the formatted strings; two photos of 1000 and 2500 bytes
        // give photosSize 3500.
        viewModel.photosSize = photos.sumOf { it.bytes }
        viewModel.messagesList.postValue(viewModel.photos)
        show(photos, 0)

        val videos = query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Videos", null, null)
        viewModel.videos = videos.map { it.model }
        viewModel.videosSize = videos.sumOf { it.bytes }
        viewModel.videosList.postValue(viewModel.videos)
        show(videos, 1)

        // Only audio rows whose IS_MUSIC flag is non-zero are counted as music.
        val music = query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music",
            MediaStore.Audio.Media.IS_MUSIC + " != 0", null
        )
        viewModel.music = music.map { it.model }
        viewModel.musicSize = music.sumOf { it.bytes }
        viewModel.audiosList.postValue(viewModel.music)
        show(music, 2)

        // Builds one "?" per MIME type: nine types give "?,?,?,?,?,?,?,?,?". The resolver binds
        // them in order to DOCUMENT_TYPES.
        val placeholders = DOCUMENT_TYPES.joinToString(",") { "?" }
        val documents = query(
            MediaStore.Files.getContentUri("external"), "Documents",
            MediaStore.Files.FileColumns.MIME_TYPE + " IN ($placeholders)", DOCUMENT_TYPES
        )
        viewModel.documents = documents.map { it.model }
        viewModel.documentsSize = documents.sumOf { it.bytes }
        viewModel.selectedList.postValue(viewModel.documents)
        show(documents, 3)
    }

    /**
     * Keeps the byte count next to the item, because FileModel only holds the size as formatted
     * text.
     */
    private class Found(val model: FileModel, val bytes: Long)

    private suspend fun show(found: List<Found>, mode: Int) {
        withContext(Dispatchers.Main) {
            // Sizes are recorded on the main thread before the callback shows the row.
            for (item in found) activity.rememberSize(item.model.path, item.bytes)
            PhoneCloneCallback(activity, mode).invoke(found.map { it.model })
        }
    }

    /** Files of [uri] matching [selection] that still exist, as clone items of [category]. */
    @Suppress("DEPRECATION")
    private fun query(uri: Uri, category: String, selection: String?, args: Array<String>?): List<Found> {
        val result = ArrayList<Found>()
        val projection = arrayOf(
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.SIZE
        )
        try {
            // Rows come newest first by DATE_ADDED; a null cursor leaves the list empty.
            activity.contentResolver.query(uri, projection, selection, args, MediaStore.MediaColumns.DATE_ADDED + " DESC")?.use { cursor ->
                val dataColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
                val nameColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)
                val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)
                while (cursor.moveToNext()) {
                    val path = cursor.getString(dataColumn) ?: continue
                    val file = File(path)
                    if (!file.isFile) continue
                    // A SIZE of zero or less falls back to the file's length; a 0 in the column
                    // for a 4096-byte file gives 4096.
                    val bytes = cursor.getLong(sizeColumn).takeIf { it > 0 } ?: file.length()
                    // A missing display name falls back to the last part of the path.
                    val name = cursor.getString(nameColumn) ?: file.name
                    result.add(Found(FileModel(name, path, category, formatSize(bytes)), bytes))
                }
            }
        } catch (e: SecurityException) {
            // Storage not readable (permission withdrawn): the category stays empty.
        }
        return result
    }

    private companion object {
        val DOCUMENT_TYPES = arrayOf(
            "application/pdf",
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "text/plain",
            "application/zip"
        )
    }
}
