/*
 * Scans the external media store for PDF rows and refills the owner's shared file list with one
 * item per usable row. The list is cleared first, so a rescan replaces the old items. The cursor
 * is kept on the owner's state and read from there. After the loop, the job switches to the main
 * thread to refresh the empty view.
 */
package app.media

import android.provider.MediaStore
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.transfer.FileModel as MediaFileItem

// Queries all PDF files from external storage into the owner's file list.
class PdfScanCoroutine(private val owner: SelectionAdapterState) {
    suspend operator fun invoke() {
        val state = owner
        val files = state.files
        files.clear()
        val mimeTypes = arrayOf("application/pdf")
        val selection = "mime_type IN ('" + mimeTypes[0] + "')"
        val context = state.context
        // The double-bang throws if the owner has no context or the query yields null; rows come
        // back in the owner's sortColumn order.
        val cursor = context?.contentResolver?.query(MediaStore.Files.getContentUri("external"), state.fileColumns, selection, null, state.sortColumn)!!
        state.cursor = cursor
        val dataIndex = state.cursor.getColumnIndexOrThrow("_data")
        val sizeIndex = state.cursor.getColumnIndexOrThrow("_size")
        val titleIndex = state.cursor.getColumnIndexOrThrow("title")
        val dateIndex = state.cursor.getColumnIndexOrThrow("date_added")
        val mimeIndex = state.cursor.getColumnIndexOrThrow("mime_type")
        while (state.cursor.moveToNext()) {
            // A row with no title or no size is skipped; every other row becomes exactly one item.
            if (state.cursor.getString(titleIndex) == null || state.cursor.getString(sizeIndex) == null) continue
            val path = state.cursor.getString(dataIndex)
            Log.d("ImagePath", " = $path")
            val title = state.cursor.getString(titleIndex)
            Log.d("ImagePath", " = $title")
            val type = state.cursor.getString(mimeIndex)
            Log.d("ImagePath", " = $type")
            val folderName = state.cursor.getString(dataIndex)
            val folderNameS = "/" + state.cursor.getString(titleIndex)
            // Removing "/title" only shortens the path when the file name equals the title.
            Log.d("ImagePath", "bucket = " + folderName.replace(folderNameS, ""))
            val dateAdded = state.cursor.getLong(dateIndex)
            // Keeps the text after the last slash, e.g. /sdcard/Docs/a.pdf gives a.pdf. A path
            // with no slash gives index -1 + 1 = 0 and stays whole.
            val substring = path.substring(path.lastIndexOf("/") + 1)
            val mimeType = state.cursor.getString(mimeIndex)
            val size = state.cursor.getString(sizeIndex)
            files.add(
                MediaFileItem(
                    fileName = substring,
                    filePath = path,
                    mimeType = mimeType,
                    sizeBytes = size
                )
            )
        }
        // The empty-view refresh touches views, so it waits until the list is complete and then
        // runs on Main.
        withContext(Dispatchers.Main) {
            RefreshEmptyViewJob(state)()
        }
    }
}
