package app.media

import android.provider.MediaStore
import app.transfer.FileModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/** Plain-text files of the shared storage, newest first, as a coroutine body for the "Text files" option. */
fun ScanTextFilesCoroutine(fragment: SelectionAdapterState, continuation: Continuation<*>?): suspend CoroutineScope.() -> Unit =
    { scanDocumentsOfTypes(fragment, arrayOf("text/plain")) }

/** Excel workbooks (xls and xlsx), newest first, as a coroutine body for the "Spreadsheets" option. */
fun ScanExcelFilesCoroutine(fragment: SelectionAdapterState, continuation: Continuation<*>?): suspend CoroutineScope.() -> Unit =
    {
        scanDocumentsOfTypes(
            fragment,
            arrayOf(
                "application/vnd.ms-excel",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
            )
        )
    }

/**
 * Rebuilds the page's files from one MediaStore query per MIME type (the type bound as a selection
 * argument), in the order of [mimeTypes]; rows without a title, size or path are skipped. Then
 * shows the list on the main thread.
 */
internal suspend fun scanDocumentsOfTypes(fragment: SelectionAdapterState, mimeTypes: Array<String>) {
    // The list is cleared first, so a fragment without a context ends with an empty list, not the
    // previous one.
    fragment.files.clear()
    val resolver = fragment.context?.contentResolver
    if (resolver != null) {
        for (mimeType in mimeTypes) {
            // The MIME type is bound as an argument, so no quoting is needed in the selection.
            val cursor = resolver.query(
                MediaStore.Files.getContentUri("external"),
                fragment.projection,
                MediaStore.Files.FileColumns.MIME_TYPE + " = ?",
                arrayOf(mimeType),
                fragment.sortOrder
            ) ?: continue
            // fragment.cursor keeps the last cursor opened, even after use below has closed it.
            fragment.cursor = cursor
            cursor.use {
                val dataColumn = it.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
                val sizeColumn = it.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE)
                val titleColumn = it.getColumnIndexOrThrow(MediaStore.Files.FileColumns.TITLE)
                val mimeColumn = it.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE)
                while (it.moveToNext()) {
                    val path = it.getString(dataColumn) ?: continue
                    if (it.getString(titleColumn) == null) continue
                    // The size is kept as the raw string MediaStore gives, e.g. "2048", not as a
                    // formatted size.
                    val size = it.getString(sizeColumn) ?: continue
                    // The name is the last part of the path, e.g. "/sdcard/notes/a.txt" gives "a.txt".
                    val name = path.substring(path.lastIndexOf("/") + 1)
                    fragment.files.add(FileModel(name, path, it.getString(mimeColumn), size))
                }
            }
        }
    }
    // The list is shown on the main thread, and this happens even when nothing could be read.
    withContext(Dispatchers.Main) {
        UpdateEmptyStateJob(fragment, null).invokeSuspend(Unit)
    }
}
