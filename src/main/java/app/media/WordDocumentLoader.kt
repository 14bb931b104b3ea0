/*
 * Loads Word documents from MediaStore into a DocumentFragment's files list, then runs
 * HideLoadingJob on the main thread. load clears the list and queries once for each of the two
 * Word MIME types, using the fragment's projection and sort column. It adds a file model for each
 * row that has both a title and a size. Each query overwrites the fragment's cursor field.
 */
package app.media

import android.provider.MediaStore
import app.transfer.FileModel as MediaFileItem
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WordDocumentLoader(private val repository: DocumentFragment) {


    suspend fun load() {
        // Clearing first makes each call a full reload rather than appending to earlier results.
        repository.files.clear()
        val mimeTypes = arrayOf(
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
        )
        for (mimeType in mimeTypes) {
            val selection = buildMimeSelection("mime_type IN ('", mimeType, "')")

            // The non-null assertion throws if the fragment has no context or the resolver returns
            // null.
            repository.cursor = repository.context?.contentResolver?.query(
                MediaStore.Files.getContentUri("external"),
                repository.mediaColumns,
                selection,
                null,
                repository.sortColumn
            )!!

            val cursor = repository.cursor
            val pathColumn = cursor.getColumnIndexOrThrow("_data")
            val sizeColumn = cursor.getColumnIndexOrThrow("_size")
            val titleColumn = cursor.getColumnIndexOrThrow("title")
            val dateColumn = cursor.getColumnIndexOrThrow("date_added")
            val mimeColumn = cursor.getColumnIndexOrThrow("mime_type")

            while (cursor.moveToNext()) {
                // Rows lacking a title or size are skipped, because documentSize is declared as a
                // non-null String.
                if (cursor.getString(titleColumn) == null) continue
                if (cursor.getString(sizeColumn) == null) continue
                val path = cursor.getString(pathColumn)
                logValue(" = ", path, "ImagePath")
                logValue(" = ", cursor.getString(titleColumn), "ImagePath")
                logValue(" = ", cursor.getString(mimeColumn), "ImagePath")

                val bucket = cursor.getString(pathColumn).replace(
                    "/" + cursor.getString(titleColumn),
                    ""
                )
                Log.d("ImagePath", "bucket = $bucket")
                val dateValue = cursor.getLong(dateColumn)
                // file name is the part after the last slash
                val name = path!!.substring(path.lastIndexOf("/") + 1)
                val type = cursor.getString(mimeColumn)
                val documentSize: String = cursor.getString(sizeColumn)
                val document = MediaFileItem(name, path, type, documentSize)
                repository.files.add(document)

            }
        }


        // This runs only after both MIME types are processed, so the job sees the complete list.
        withContext(Dispatchers.Main) {
            HideLoadingJob(repository).invoke()
        }

    }

}
