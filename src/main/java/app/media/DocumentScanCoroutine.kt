/*
 * Rebuilds the fragment's file list from MediaStore. It queries external files once per MIME type,
 * CSV first and then ZIP, and appends a file model for every row that has a title and a size. The
 * cursor is stored on the fragment and replaced on each pass. Results build up in fragment.files,
 * which is cleared first. After both passes, UpdateListVisibilityJob runs on the main dispatcher.
 */
package app.media

import android.provider.MediaStore
import app.transfer.FileModel as MediaFileItem
import android.util.Log
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DocumentScanCoroutine(fragment: SelectionAdapterState) {
    // Clearing first makes a repeated scan replace the entries instead of duplicating them.
    fragment.files.clear()
    val mimeArray = arrayOf("text/csv", "application/zip")
    val mimeIterator = mimeArray.iterator()
    while (mimeIterator.hasNext()) {
        val mime = mimeIterator.next()
        // Each pass matches one exact type, for example mime_type IN ('text/csv'), with the value
        // placed directly in the selection text.
        val query = "mime_type IN ('$mime')"
        // The !! throws a NullPointerException when the fragment has no context or the resolver
        // returns no cursor.
        fragment.cursor = fragment.context?.contentResolver?.query(
            MediaStore.Files.getContentUri("external"),
            fragment.projection,
            query,
            null,
            fragment.sortOrder
        )!!
        // getColumnIndexOrThrow raises IllegalArgumentException if the fragment's projection lacks
        // any of these columns.
        val columnIndex = fragment.cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
        val columnSize = fragment.cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)
        val columnDisplayNameIndex =
            fragment.cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.TITLE)
        val dateAddedIndex =
            fragment.cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_ADDED)
        val mimeTypeIndex =
            fragment.cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)
        while (fragment.cursor.moveToNext()) {
            val name: String? =
                fragment.cursor.getString(columnDisplayNameIndex)
            // A row with a null title or a null size is skipped entirely.
            if (name != null) {
                val sizeFile: String? = fragment.cursor.getString(columnSize)
                if (sizeFile != null) {
                    val filePath = fragment.cursor.getString(columnIndex)
                    " = $filePath".logg("ImagePath")
                    " = $name".logg("ImagePath")
                    val type =
                        fragment.cursor.getString(mimeTypeIndex)
                    " = $type".logg("ImagePath")
                    val bucketDisplayName = fragment.cursor.getString(columnIndex)
                    Log.d(
                        "ImagePath",
                        "bucket = " + bucketDisplayName.replace(
                            "/" + fragment.cursor.getString(
                                columnDisplayNameIndex
                            ), ""
                        )
                    )
                    val dateAdded = fragment.cursor.getLong(dateAddedIndex)
                    Date(dateAdded)

                    // The stored name is the last path segment, so
                    // /storage/emulated/0/Download/data.csv gives data.csv.
                    val folderName = filePath.substring(
                        filePath.lastIndexOf("/") + 1
                    )
                    val fileType = fragment.cursor.getString(mimeTypeIndex)
                    val fileSize = fragment.cursor.getString(columnSize)
                    val item = MediaFileItem(
                        folderName,
                        filePath,
                        fileType,
                        fileSize
                    )
                    fragment.files.add(item)
                }
            }
        }
    }
    // Switching to the main dispatcher lets UpdateListVisibilityJob touch views whichever
    // dispatcher ran the scan.
    withContext(Dispatchers.Main) {
        UpdateListVisibilityJob(fragment)
    }
}
